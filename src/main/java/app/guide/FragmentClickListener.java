package app.guide;

import android.content.DialogInterface;

import androidx.fragment.app.e_2;

/**
 * Forwards the click, with the captured fragment, to LicenseRestoredPrompt.onOkClicked.
 */
public final class FragmentClickListener implements DialogInterface.OnClickListener {
   public final e_2 fragment;

   public FragmentClickListener(e_2 fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      LicenseRestoredPrompt.onOkClicked(this.fragment, dialog, which);
   }
}
