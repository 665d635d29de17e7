package yo.lib.mp.gl.landscape.core;

/**
 * How a landscape view lies on the screen: root is the view's part tree (root.getContainer() is
 * what is drawn), landY the y of the land line in root coordinates (NaN while the landscape
 * tells none), offsetY how far the root is moved up, vectorScale the view's; fadeLayer dims the
 * whole landscape (its fadeTween moves the view's alpha).
 */
public class LandscapeViewRenderer {
    public final LandscapePart root;
    public final FadeLayer fadeLayer;
    public float landY = Float.NaN;
    public float offsetY;
    private final LandscapeView view;

    /** The layer that fades the landscape in and out. */
    public static class FadeLayer {
        public final AlphaTween fadeTween;

        FadeLayer(AlphaTween fadeTween) {
            this.fadeTween = fadeTween;
        }
    }

    LandscapeViewRenderer(LandscapeView view) {
        this.view = view;
        root = view.parts;
        fadeLayer = new FadeLayer(new AlphaTween(view.dob, view.context.ticker));
    }

    public float getVectorScale() {
        return view.getVectorScale();
    }
}
