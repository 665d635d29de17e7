package yo.lib.mp.model.landscape;

/**
 * Loading of the landscape showcase. The host sets the app version code from which the showcase
 * introduction is shown.
 */
public final class LoadShowcaseTask {
    public static int ourShowcaseIntroductionVersionCode = 0;

    private LoadShowcaseTask() {
    }
}
