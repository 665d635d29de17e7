package app.guide;

import kotlin.Unit;
import rs.lib.mp.event.EventListener;

/**
 * Runs the inspector-touch tutorial once the tutorial atlas is ready. The guide ends when the
 * tutorial finishes (the inspector was opened); ending the guide otherwise stops the tutorial.
 */
public class InspectorTouchGuide extends BaseGuide {
    private TutorialInspectorTouchController controller;
    private final EventListener<Object> finishListener = event -> complete();

    public InspectorTouchGuide(MainController host) {
        super(host);
    }

    @Override
    protected void beginTutorial() {
        getApp().getTutorialAtlasTask().whenFinished(() -> {
            startTutorial();
            return Unit.INSTANCE;
        });
    }

    private void startTutorial() {
        if (!active) {
            return;
        }
        controller = new TutorialInspectorTouchController(getApp());
        controller.onFinished.addOnce(finishListener);
        controller.start();
    }

    @Override
    protected void doFinish() {
        if (controller != null) {
            controller.onFinished.remove(finishListener);
            controller.stop();
        }
    }
}
