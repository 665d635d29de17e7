/*
 * Dialog button handler bound to one RotateFragment; each click is passed with that fragment to
 * RotateFragment.onDiscardConfirm.
 */
package valdero;

import android.content.DialogInterface;

public final class DialogPositiveListener implements DialogInterface.OnClickListener {

  public final RotateFragment owner;

  public DialogPositiveListener(RotateFragment owner) {
     this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
     RotateFragment.onDiscardConfirm(this.owner, dialog, which);
  }
}
