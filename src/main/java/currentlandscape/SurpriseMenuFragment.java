/*
 * Inflates the current-landscape menu layout, gives its three buttons translated labels and sends
 * each tap to the callback given by setCallback. The tap lambdas read the callback field only when
 * a button is tapped, so setCallback may come before or after the view is created.
 */
package currentlandscape;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import i18n.Localizer;
import yo.app.R;

/**
 * The current landscape's section of the organizer: "Open" (item 16), "Surprise" (item 2) and
 * "Close" (dismiss), each told to the callback.
 */
public class SurpriseMenuFragment extends Fragment {
    private SurpriseMenuCallback callback;

    public void setCallback(SurpriseMenuCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here (false), because the fragment's container adds the returned view
        // itself.
        View v = inflater.inflate(R.layout.surprise_menu_fragment, container, false);
        bind(v.findViewById(R.id.open_button), "Open", () -> callback.onItemClick(16));
        bind(v.findViewById(R.id.surprise_button), "Surprise", () -> callback.onItemClick(2));
        bind(v.findViewById(R.id.cancel_button), "Close", () -> callback.onDismiss());
        return v;
    }

    private void bind(Button button, String label, Runnable action) {
        button.setText(Localizer.get(label));
        button.setOnClickListener(b -> {
            // A tap before any callback is set does nothing instead of calling a null callback.
            if (callback != null) action.run();
        });
    }
}
