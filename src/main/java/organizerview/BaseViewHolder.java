package organizerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row holder of the organizer's category list; getViewType is the row's view type (0: not bound). */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract int getViewType();
}
