package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's screen fragments: onCreateView hands over to doCreateView and onDestroy to
 * doDestroy; onBackPressed tells whether the fragment consumed the back press (false: it did not);
 * setTitle puts the title on the host's action bar, or on the activity when it has none.
 */
public abstract class BaseFragment extends Fragment {
    private String logTag = "BaseFragment";

    public void setLogTag(String tag) {
        logTag = tag;
    }

    public String getLogTag() {
        return logTag;
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return doCreateView(inflater, container, savedInstanceState);
    }

    public abstract View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        doDestroy();
        super.onDestroy();
    }

    public void doDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void setTitle(String title) {
        if (getActivity() == null) return;
        ActionBar bar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        if (bar != null) {
            bar.setTitle(title);
        } else {
            getActivity().setTitle(title);
        }
    }
}
