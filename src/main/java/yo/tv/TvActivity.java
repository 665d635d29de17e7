/*
 * Activity that hosts a TvRootFragment in the tv_root_fragment container and forwards back presses
 * and new intents to it.
 */
package yo.tv;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;
import device.DeviceProfile;
import logging.Log2;
import app.host.HostApp;

import yo.app.R;

public class TvActivity extends BaseActivity<TvRootFragment> {
    public TvActivity() {
        // The host app's main controller goes to BaseActivity. The device is marked as TV before
        // any fragment exists, and TvLocationSuggestionProvider checks that flag.
        super(HostApp.getInstance().mainController, R.id.tv_root_fragment);
        Log2.log("TvActivity()");
        DeviceProfile.setTv(true);
    }


    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setContentView(R.layout.tv_activity);
        Log2.logf("TvActivity", "doCreate: %s", getIntent());
    }


    public void onBackPressed() {
        TvRootFragment fragment = (TvRootFragment) getSupportFragmentManager().findFragmentById(R.id.tv_root_fragment);
        // The fragment gets the first chance, and the default back action runs only when the
        // fragment is absent or returns false.
        if (fragment == null || !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TvRootFragment fragment = (TvRootFragment) getSupportFragmentManager().findFragmentById(R.id.tv_root_fragment);
        if (fragment != null) {
            fragment.handleNewIntent(intent);
        }
    }


    @Override
    protected TvRootFragment doCreateFragment(Bundle savedInstanceState) {
        return new TvRootFragment();
    }
}
