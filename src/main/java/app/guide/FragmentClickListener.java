/*
 * Click listener that passes the stored FragmentActivity, together with the dialog and the button
 * id, to LicenseRestoredPrompt.onOkClicked.
 */
package app.guide;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class FragmentClickListener implements DialogInterface.OnClickListener {
   public final FragmentActivity fragment;

   public FragmentClickListener(FragmentActivity fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      LicenseRestoredPrompt.onOkClicked(this.fragment, dialog, which);
   }
}
