package landscapeui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import editor.EditorIntents;
import yo.lib.mp.model.landscape.LandscapeInfo;

/** Opens a landscape the user made (a local or picked photo landscape) in the photo editor. */
public final class LandscapeIntents {
    public static final LandscapeIntents instance = new LandscapeIntents();

    public Intent createIntent(Activity activity, LandscapeInfo info) {
        Bundle extras = new Bundle();
        extras.putString("landscapeId", info.getId());
        return EditorIntents.createIntent(activity, Uri.parse(info.getId()), extras);
    }
}
