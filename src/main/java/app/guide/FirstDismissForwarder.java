/*
 * Dialog dismiss listener bound to one ExactAlarmPermissionPrompt; on dismissal it calls
 * ExactAlarmPermissionPrompt.onDialogDismiss with that prompt and the dialog.
 */
package app.guide;

import android.content.DialogInterface;

public final class FirstDismissForwarder implements DialogInterface.OnDismissListener {
	public final ExactAlarmPermissionPrompt target;

	public FirstDismissForwarder(ExactAlarmPermissionPrompt target) {
		this.target = target;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		ExactAlarmPermissionPrompt.onDialogDismiss(target, dialog);
	}
}
