/*
 * Vertical, centered button that inflates an image and a caption from bottom_bar_button into
 * itself. The icon comes from a vector resource or a Drawable, an empty caption is removed from
 * layout, and the enabled state is passed on to the icon.
 */
package yo.valdero.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import yo.app.R;

public class BottomBarButton extends LinearLayout {
    private TextView captionView;
    private ImageView imageView;

    public BottomBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Runs from the constructor, so imageView and captionView are set before any setter is called.
     * The layout must contain the ids image and caption.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_bar_button, this, true);
        this.imageView = (ImageView) findViewById(R.id.image);
        this.captionView = (TextView) findViewById(R.id.caption);
        // Lets the children draw outside this layout's bounds.
        setClipChildren(false);
    }


    /**
     * Loads the resource with VectorDrawableCompat using the context theme. The cast requires the
     * image view in the layout to be an AppCompatImageView.
     */
    public void setButtonDrawable(int resourceId) {
        ((AppCompatImageView) this.imageView).setImageDrawable(VectorDrawableCompat.create(getContext().getResources(), resourceId, getContext().getTheme()));
    }


    public void setButtonDrawable(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }


    public void setCaption(String caption) {
        this.captionView.setText(caption);
        // A null or empty caption collapses the caption view so it takes no space.
        int visibility = View.GONE;
        if (!TextUtils.isEmpty(caption)) {
            visibility = View.VISIBLE;
        }
        this.captionView.setVisibility(visibility);
    }


    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the icon follows the enabled flag, and the caption view keeps its own state.
        this.imageView.setEnabled(enabled);
    }
}
