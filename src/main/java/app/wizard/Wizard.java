package app.wizard;

import androidx.appcompat.app.AlertDialog;

import app.alarm.HomeScreen;
import i18n.Localizer;
import rs.lib.mp.event.Signal;
import yo.activity.MainActivity;

/**
 * A wizard over the home screen's activity: a dialog that asks the question of its type and tells
 * the answer once on onFinish. The migration wizard asks to move the landscapes the user made out
 * of the shared folder: Move answers OK and no migration is needed any more; Later or back answers
 * CANCEL and the migration is still needed. cancel() takes the dialog down without an answer.
 */
public class Wizard {
    public enum Result {
        OK, CANCEL
    }

    public final Signal<Result> onFinish = new Signal<>();
    private final MainActivity activity;
    private AlertDialog dialog;
    private boolean migrationNeeded = true;

    public Wizard(HomeScreen screen, MainActivity activity) {
        this.activity = activity;
    }

    public void start(WizardType type) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(Localizer.translate("Landscapes"))
                .setMessage(Localizer.translate("Move the landscapes you made to the app's own storage?"))
                .setPositiveButton(Localizer.translate("Move"), (d, which) -> finish(Result.OK))
                .setNegativeButton(Localizer.translate("Later"), (d, which) -> finish(Result.CANCEL))
                .setOnCancelListener(d -> finish(Result.CANCEL))
                .show();
    }

    private void finish(Result result) {
        if (dialog == null) return;
        dialog = null;
        migrationNeeded = result != Result.OK;
        onFinish.dispatch(result);
    }

    public boolean isMigrationNeeded() {
        return migrationNeeded;
    }

    public void cancel() {
        AlertDialog d = dialog;
        dialog = null;
        if (d != null) d.dismiss();
    }
}
