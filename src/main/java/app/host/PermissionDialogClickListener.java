/*
 * Dialog click listener that forwards each click to DialogHelper.onPermissionDialogClick. It
 * passes the owning helper, the permission names and the PermissionCallback captured at
 * construction, plus the dialog and the index of the clicked button.
 */
package app.host;

import android.content.DialogInterface;

import valdero.BaseEditorFragment.PermissionCallback;

public final class PermissionDialogClickListener
    implements DialogInterface.OnClickListener {

    public final DialogHelper owner;
    public final String[] permissions;
    public final PermissionCallback callback;

    public PermissionDialogClickListener(DialogHelper owner,
        String[] permissions, PermissionCallback callback) {
        this.owner = owner;
        this.permissions = permissions;
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.onPermissionDialogClick(owner, permissions, callback, dialog, which);
    }
}
