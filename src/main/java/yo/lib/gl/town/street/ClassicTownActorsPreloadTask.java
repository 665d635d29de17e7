package yo.lib.gl.town.street;

import dragonBones.ArmatureFactoryCollection;
import kotlin.Unit;
import landscape.LandscapeContext;
import rs.lib.mp.pixi.SpriteLibrary;
import rs.lib.mp.task.Task;

/**
 * Loads the art of the classic town's actors: their sprite tree (sized for the context's vector
 * scale) and armature factories. The load finishes on a later turn of the landscape's thread,
 * unless the task was cancelled before.
 */
public class ClassicTownActorsPreloadTask extends Task {
    private final LandscapeContext context;
    private SpriteLibrary spriteTree;
    private ArmatureFactoryCollection armatureFactoryCollection;

    public ClassicTownActorsPreloadTask(LandscapeContext context) {
        super(context.getThreadController());
        this.context = context;
        name = "classicTownActorsPreload";
    }

    public SpriteLibrary getSpriteTree() {
        return spriteTree;
    }

    public ArmatureFactoryCollection getArmatureFactoryCollection() {
        return armatureFactoryCollection;
    }

    @Override
    protected void doStart() {
        spriteTree = new SpriteLibrary(context.getVectorScale());
        armatureFactoryCollection = new ArmatureFactoryCollection();
        getThreadController().post(() -> {
            if (isRunning()) {
                done();
            }
            return Unit.INSTANCE;
        });
    }
}
