/*
 * Base for preference screens that holds back subclass setup until the hosting activity reports
 * ready. onCreate asks isHostActivity once, keeps the answer in activityReady, and calls the
 * abstract setupPreferences only when it is true. The inherited onCreatePreferences is left empty,
 * so all building goes through setupPreferences. Click and change callbacks return false unless
 * overridden, and the created list view has its dividers removed.
 */
package app.options.listeners;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.base.BaseActivity;

public abstract class SettingsPreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    private boolean activityReady;

    public SettingsPreferenceFragment() {
        setRetainInstance(false);
    }

    /**
     * Returns false only when the activity is a BaseActivity that is not ready; a host of any
     * other type, or no activity at all, counts as ready.
     */
    private boolean isHostActivity() {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity == null || !activity.isReady()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
    }

    protected abstract void setupPreferences(Bundle bundle);

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Preferences are only set up once the host activity is ready
        this.activityReady = isHostActivity();
        if (this.activityReady) {
            setupPreferences(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        setDivider(new ColorDrawable(0));
        setDividerHeight(0);
        return onCreateView;
    }
}
