package cards;

import android.app.Activity;
import android.content.Intent;

import info.InfoIntents;
import infoui.InfoMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import organizer.LandscapeCard;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;

/**
 * Opens the card screen of a landscape the user did not make: launch() reports progress while it
 * works, then hands the card screen's intent to onIntent; a landscape the model does not know is
 * an error (onError with null: the default message). The hooks are set by the caller.
 */
public class CardLauncher {
    public Function1<String, Unit> onError;
    public Function1<Boolean, Unit> onProgress;
    public Function1<Intent, Unit> onIntent;
    private Activity activity;

    public CardLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launch(LandscapeCard card) {
        if (activity == null) return;
        if (onProgress != null) onProgress.invoke(true);
        LandscapeInfo info = LandscapeInfoCollection.get(card.landscapeId);
        if (onProgress != null) onProgress.invoke(false);
        if (info == null) {
            if (onError != null) onError.invoke(null);
            return;
        }
        if (onIntent != null) onIntent.invoke(InfoIntents.toIntent(InfoIntents.buildRequest(activity, info, InfoMode.DEFAULT)));
    }

    public void dispose() {
        activity = null;
        onError = null;
        onProgress = null;
        onIntent = null;
    }
}
