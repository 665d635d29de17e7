package yo.lib.gl.town.street;

import dragonBones.ArmatureFactoryCollection;
import landscape.LandscapeContext;
import rs.lib.mp.pixi.SpriteLibrary;
import rs.lib.mp.task.Task;

/**
 * Loads the art of the classic town's actors: their sprite tree (sized for the context's vector
 * scale) and armature factories. The art is packaged with the app (no download), so the task
 * finishes as soon as it starts.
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
        done();
    }
}
