package results;

import android.content.Intent;

import androidutils.BundleHelper;
import extras.ExtraBundle;
import uistate.ActivityResult;

/** Copies a result Intent's data uri and extras into an ActivityResult (a null Intent adds nothing). */
public final class ResultExtras {
    private ResultExtras() {
    }

    public static void read(ActivityResult result, Intent data) {
        if (data == null) return;
        if (data.getData() != null) result.dataUrl = data.getData().toString();
        result.setExtras(new ExtraBundle(BundleHelper.toMap(data.getExtras())));
    }
}
