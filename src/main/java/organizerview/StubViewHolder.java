package organizerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import organizer.CategoryItem;

/**
 * A placeholder row shown while a category loads: a blank block one thumbnail high. factory
 * also makes the blank square card used for placeholder cards.
 */
public class StubViewHolder extends CategoryViewHolderBase {
    public static final Factory factory = new Factory();

    public StubViewHolder(View itemView, int thumbnailSize) {
        super(itemView);
        itemView.setMinimumHeight(thumbnailSize);
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public void bind(int position, CategoryItem category) {
    }

    /** Makes blank square views. */
    public static class Factory {
        public View createView(int size, ViewGroup parent) {
            FrameLayout view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            view.setBackgroundColor(0xFFCFD8DC);
            return view;
        }
    }
}
