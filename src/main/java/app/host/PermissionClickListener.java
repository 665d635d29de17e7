/*
 * Dialog click listener that forwards each click to DialogHelper.onPermissionClick. It passes the
 * owning helper, the permission names and the activity captured at construction, alongside the
 * dialog and the button index.
 */
package app.host;

import android.app.Activity;
import android.content.DialogInterface;

public final class PermissionClickListener
    implements DialogInterface.OnClickListener {

    public final DialogHelper owner;
    public final String[] permissions;
    public final Activity activity;

    public PermissionClickListener(DialogHelper owner, String[] permissions,
        Activity activity) {
        this.owner = owner;
        this.permissions = permissions;
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.onPermissionClick(owner, permissions, activity, dialog, which);
    }
}
