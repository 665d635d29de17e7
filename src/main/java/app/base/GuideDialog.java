package app.base;

import app.guide.BaseGuide;
import app.guide.MainController;

/**
 * A guide that works through dialogs; it starts and ends as every guide does.
 */
public class GuideDialog extends BaseGuide {

    public GuideDialog(MainController host) {
        super(host);
    }
}
