/*
 * Keeps at most one row (position 0) whose look follows a LoadingType, and turns each state change
 * into the single RecyclerView notification that matches it, so the list animates the row in, out
 * or in place. Changing the state through setState is what keeps the adapter's count and the
 * RecyclerView's idea of it in step.
 */
package cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import i18n.Localizer;
import uistate.LoadingType;
import yo.app.R;

/**
 * The row under the organizer's categories: nothing by default, a progress row while loading, or
 * an error message with Retry (which calls the retry action).
 */
public class LoadingAdapter extends RecyclerView.Adapter<LoadingAdapter.Holder> {
    private LoadingType state = LoadingType.DEFAULT;
    private Runnable onRetry;

    public void setOnRetry(Runnable onRetry) {
        this.onRetry = onRetry;
    }

    /**
     * Compares the row count before and after the change: DEFAULT to loading inserts row 0, ERROR
     * to DEFAULT removes it, and loading to ERROR (1 row to 1 row) only rebinds it; the same state
     * again returns early so no needless rebind is sent.
     */
    public void setState(LoadingType state) {
        if (this.state == state) return;
        boolean had = getItemCount() > 0;
        this.state = state;
        if (had && getItemCount() == 0) {
            notifyItemRemoved(0);
        } else if (!had && getItemCount() > 0) {
            notifyItemInserted(0);
        } else if (had) {
            notifyItemChanged(0);
        }
    }

    public LoadingType getState() {
        return state;
    }

    @Override
    public int getItemCount() {
        return state == LoadingType.DEFAULT ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The single row always has the same id.
        return 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.organizer_loading_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Every state that has a row and is not ERROR shows the progress view; the message and
        // button texts are set on each bind even though only the error view shows them.
        boolean error = state == LoadingType.ERROR;
        holder.progress.setVisibility(error ? View.GONE : View.VISIBLE);
        holder.retry.setVisibility(error ? View.VISIBLE : View.GONE);
        holder.message.setText(Localizer.get("Error"));
        holder.button.setText(Localizer.get("Retry"));
        // onRetry is read when the tap happens, so an action set after binding is still used; with
        // none set the tap does nothing.
        holder.button.setOnClickListener(v -> {
            if (onRetry != null) onRetry.run();
        });
    }

    /** The loading row's views. */
    static class Holder extends RecyclerView.ViewHolder {
        final View progress;
        final View retry;
        final TextView message;
        final TextView button;

        Holder(View v) {
            super(v);
            progress = v.findViewById(R.id.progress);
            retry = v.findViewById(R.id.retry);
            message = v.findViewById(R.id.message);
            button = v.findViewById(R.id.button);
        }
    }
}
