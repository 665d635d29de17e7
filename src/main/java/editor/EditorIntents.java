package editor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The photo editor's intent and result: createIntent opens the editor (action
 * yo.valdero.activity.ACTION_OPEN_NEW_PHOTO in this app) on a photo uri with extras; parseResult
 * reads its answer: enabled when a landscape was saved, title = the saved landscape's id
 * (extra "landscapeId").
 */
public final class EditorIntents {
    public static final String ACTION_OPEN_NEW_PHOTO = "yo.valdero.activity.ACTION_OPEN_NEW_PHOTO";

    private EditorIntents() {
    }

    public static Intent createIntent(Context context, Uri uri, Bundle extras) {
        Intent intent = new Intent(ACTION_OPEN_NEW_PHOTO);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        if (extras != null) intent.putExtras(extras);
        return intent;
    }

    public static EditorOption parseResult(Intent data) {
        EditorOption option = new EditorOption();
        if (data == null) return option;
        option.title = data.getStringExtra("landscapeId");
        option.enabled = option.title != null;
        return option;
    }
}
