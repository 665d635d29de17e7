package app.trial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.alarm.HomeScreen;
import i18n.Localizer;
import rs.lib.mp.event.Signal;

/**
 * The landscape trial dialog of the home screen: a title, a header, a message, a description, an
 * image and the trial days left, with an "unlock" button, an optional neutral button and a close
 * button. build() shows it once the caller's current work is done, so setters called right after
 * build() still apply. Buttons do not dismiss by themselves. The unlock button asks the store for
 * the landscape; the answer (a Result) goes to the result handler and to events, then the dialog
 * closes. The dismiss handler runs only when the dialog goes without a result; events also get
 * null then. Modal: no dismiss by touching outside; back hidden: no dismiss by the back key.
 */
public class TrialDialog {

    /** Receives the answer of the unlock button. */
    public interface ResultHandler {
        void onResult(Result result);
    }

    /** The answer of an unlock request, by code. */
    public static final class Result {
        /** The unlock went through. */
        public static final int OK = 0;
        /** No store service answered: nothing was bought. */
        public static final int SERVICE_UNAVAILABLE = 2;

        private final int code;

        public Result(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }

    /** The shown dialog; null until build() has shown it. */
    public AlertDialog dialog;
    public final Signal<Object> events = new Signal<>();

    private final HomeScreen window;
    private final String title;
    private final String message;
    private String header;
    private String description;
    private String positiveLabel;
    private String neutralLabel;
    private boolean modal;
    private boolean closeVisible = true;
    private boolean backVisible = true;
    private boolean neutralVisible;
    private int image = -1;
    private int dayCount = -1;
    private ResultHandler resultHandler;
    private Runnable onNeutral;
    private Runnable onDismiss;
    private Runnable onSecondary;
    private boolean answered;

    /** type: the kind of trial; 1, a landscape's, is the only one. */
    public TrialDialog(HomeScreen window, String title, String message, int type) {
        this.window = window;
        this.title = title;
        this.message = message;
    }

    public void build() {
        new Handler(Looper.getMainLooper()).post(this::show);
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {header, message, description}) {
            if (part != null) {
                text.append(text.length() == 0 ? "" : "\n\n").append(part);
            }
        }
        if (dayCount >= 0) {
            text.append(text.length() == 0 ? "" : "\n\n").append(Localizer.format("Trial days left: {0}", dayCount));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(window.requireActivity())
                .setTitle(title)
                .setMessage(text.toString())
                .setCancelable(backVisible)
                .setPositiveButton(positiveLabel, null);
        if (image > 0) {
            builder.setIcon(image);
        }
        if (neutralVisible) {
            builder.setNeutralButton(neutralLabel, null);
        }
        if (closeVisible) {
            builder.setNegativeButton(Localizer.localize("Close"), null);
        }
        builder.setOnDismissListener(this::onDialogDismiss);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(!modal);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> answer(requestUnlock()));
        if (neutralVisible) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> run(onNeutral));
        }
        if (closeVisible) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                run(onSecondary);
                dialog.dismiss();
            });
        }
    }

    /**
     * Billing stand-in: no store runs here, so an unlock answers SERVICE_UNAVAILABLE; nothing is
     * bought and the landscape stays locked.
     */
    private Result requestUnlock() {
        return new Result(Result.SERVICE_UNAVAILABLE);
    }

    private void answer(Result result) {
        answered = true;
        if (resultHandler != null) {
            resultHandler.onResult(result);
        }
        events.dispatch(result);
        dialog.dismiss();
    }

    private void onDialogDismiss(DialogInterface d) {
        if (answered) {
            return;
        }
        run(onDismiss);
        events.dispatch(null);
    }

    private static void run(Runnable r) {
        if (r != null) {
            r.run();
        }
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPositiveLabel(String label) {
        this.positiveLabel = label;
    }

    public void setNeutralLabel(String label) {
        this.neutralLabel = label;
    }

    public void setNeutralVisible(boolean visible) {
        this.neutralVisible = visible;
    }

    public void setCloseVisible(boolean visible) {
        this.closeVisible = visible;
    }

    public void setBackVisible(boolean visible) {
        this.backVisible = visible;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setResultHandler(ResultHandler handler) {
        this.resultHandler = handler;
    }

    public void setOnNeutral(Runnable onNeutral) {
        this.onNeutral = onNeutral;
    }

    public void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    public void setOnSecondary(Runnable onSecondary) {
        this.onSecondary = onSecondary;
    }
}
