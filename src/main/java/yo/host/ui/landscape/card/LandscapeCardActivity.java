package yo.host.ui.landscape.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseActivity;
import app.host.HostApp;
import comments.CommentsParentFragment;
import org.json.JSONException;
import org.json.JSONObject;
import i18n.Localizer;
import organizer.LandscapeViewModel;
import yo.app.R;

/**
 * The landscape card screen: the landscape's name (extra landscapeId), a "Select" button that
 * answers the pick (RESULT_OK, extra selectedLandscapeId), and the landscape's comments below;
 * opened from a landscape link, its editor replies to the comment the link names.
 * Back answers nothing.
 */
public class LandscapeCardActivity extends BaseActivity<CommentsParentFragment> {

    public LandscapeCardActivity() {
        super(HostApp.getInstance().loadController, R.id.comments_section);
    }

    public String getLandscapeId() {
        return getIntent().getStringExtra("landscapeId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.landscape_card_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        String id = getLandscapeId();
        TextView title = findViewById(R.id.title);
        title.setText(Localizer.get(LandscapeViewModel.nameOf(id)));
        Button select = findViewById(R.id.button);
        select.setText(Localizer.get("Select"));
        select.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK, new Intent().putExtra("selectedLandscapeId", id));
            finish();
        });
    }

    @Override
    protected CommentsParentFragment doCreateFragment(Bundle savedInstanceState) {
        return CommentsParentFragment.newInstance(getLandscapeId(), getReplyToCommentId());
    }

    /** The comment a landscape link names (extra reply_to_comment_params, its commentId), or null. */
    private String getReplyToCommentId() {
        String params = getIntent().getStringExtra("reply_to_comment_params");
        if (params == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(params);
            return json.isNull("commentId") ? null : json.getString("commentId");
        } catch (JSONException e) {
            return null;
        }
    }
}
