package id;

import i18n.Localizer;
import kotlin.jvm.functions.Function0;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.pixi.Container;

/**
 * Stand-in for a GL confirm dialog on the home screen: its title and the buttons OK and Cancel.
 * OK runs the confirm callback; either button closes it, and onFinish then tells the result:
 * RESULT_OK (1) for OK, RESULT_CANCEL (0) for Cancel. requestCode is the caller's own number.
 */
public class ConfirmDialog extends Container {
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_OK = 1;

    public final Signal<ResultEvent> onFinish = new Signal<>();
    public int requestCode;
    private final DialogManager manager;
    private final Function0<?> onConfirm;
    private final Button titleLabel = new Button();
    private final Button okButton = new Button();
    private final Button cancelButton = new Button();

    public ConfirmDialog(DialogManager manager, Function0<?> onConfirm) {
        this.manager = manager;
        this.onConfirm = onConfirm;
        name = "confirm-dialog";
        titleLabel.setInteractive(false);
        titleLabel.init();
        addChild(titleLabel);
        okButton.name = "confirm-dialog-ok";
        okButton.init();
        okButton.setText(Localizer.translate("OK"));
        okButton.onAction.add(e -> close(RESULT_OK));
        addChild(okButton);
        cancelButton.name = "confirm-dialog-cancel";
        cancelButton.init();
        cancelButton.setText(Localizer.translate("Cancel"));
        cancelButton.onAction.add(e -> close(RESULT_CANCEL));
        addChild(cancelButton);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void open() {
        manager.add(this);
        float y = 0;
        for (Button button : new Button[]{titleLabel, okButton, cancelButton}) {
            button.apply();
            button.setY(y);
            y += button.getHeight();
        }
    }

    private void close(int result) {
        manager.remove(this);
        if (result == RESULT_OK) {
            onConfirm.invoke();
        }
        onFinish.dispatch(new ResultEvent(this, result));
    }

    /** The dialog's end: which dialog and its result. */
    public static class ResultEvent extends Event {
        private final ConfirmDialog dialog;
        private final int result;

        public ResultEvent(ConfirmDialog dialog, int result) {
            super("finish");
            this.dialog = dialog;
            this.result = result;
        }

        public ConfirmDialog getDialog() {
            return dialog;
        }

        public int getResult() {
            return result;
        }
    }
}
