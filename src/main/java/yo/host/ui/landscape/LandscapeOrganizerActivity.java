package yo.host.ui.landscape;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import androidutils.BundleUtils;
import app.base.BaseActivity;
import app.host.HostApp;
import extras.ExtraBundle;
import organizer.LandscapeViewModel;

/**
 * The landscape organizer's screen: it hosts LandscapeOrganizerFragment, whose arguments are this
 * screen's extras (selectedLandscapeId, openEnabled, extra_open_camera_enabled,
 * extra_landscape_selection_mode) plus enable_personalized_ads. The organizer's answer is this
 * screen's result: a pick finishes with RESULT_OK and its extras (selectedLandscapeId, and
 * surpriseActionId for a surprise); leaving without a pick, by back or cancel, finishes with
 * RESULT_CANCELED and no data.
 */
public class LandscapeOrganizerActivity extends BaseActivity<LandscapeOrganizerFragment> {

    public LandscapeOrganizerActivity() {
        super(HostApp.getInstance().loadController, android.R.id.content);
    }

    @Override
    protected LandscapeOrganizerFragment doCreateFragment(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        // No consent form runs here (the GDPR controller is a stand-in), so personalized ads stay allowed.
        args.putBoolean("enable_personalized_ads", true);
        LandscapeOrganizerFragment fragment = new LandscapeOrganizerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (!(fragment instanceof LandscapeOrganizerFragment)) return;
        LandscapeViewModel viewModel = ViewModelProviders.of(fragment, LandscapeViewModelFactory.Companion.getInstance()).get(LandscapeViewModel.class);
        viewModel.onResult.add(this::finishWith);
    }

    private void finishWith(ExtraBundle result) {
        if (result == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtras(BundleUtils.toBundle(result.toMap())));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        LandscapeOrganizerFragment fragment = getFragment();
        if (fragment != null && fragment.onBackPressed()) return;
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
