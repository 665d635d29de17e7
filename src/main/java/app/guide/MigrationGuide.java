/*
 * Offers, on API 29 and later, a migration wizard for landscapes not yet moved to storage, and
 * starts the migration when the user accepts. shouldShowMigration gates the offer. runGuide starts
 * a Wizard of type MIGRATION and records when it was shown. wizardListener runs when the wizard
 * finishes: it stores whether the offer should come back, completes the guide and, on an OK
 * result, launches StorageMigrator. The offer's toShow flag and timestamp in GeneralOptions carry
 * state across runs.
 */
package app.guide;

import android.content.Context;
import android.os.Build;

import app.alarm.HomeScreen;
import text.StringUtils;
import app.download.Permissions;
import migration.StorageMigrator;
import app.storage.StoragePaths;
import app.time.TimeFormat;
import app.wizard.Wizard;
import app.wizard.WizardType;

import java.io.File;

import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

public class MigrationGuide extends BaseGuide {
    private Wizard wizard;
    private rs.lib.mp.event.EventListener<Wizard.Result> wizardListener = new rs.lib.mp.event.EventListener<Wizard.Result>() {
        @Override
        public void onEvent(Wizard.Result result) {
            // The wizard is read here before it is nulled on the next line. If it still reports
            // that migration is needed, the offer stays enabled.
            GeneralOptions.INSTANCE.getAuthoredLandscapesAndroidQMigrationGuide().setToShow(MigrationGuide.this.wizard.isMigrationNeeded());
            MigrationGuide.this.wizard = null;
            if (!MigrationGuide.this.disposed) {
                MigrationGuide.this.complete();
                // Migration starts only after complete() and only on an OK result. When the guide
                // is disposed, neither happens.
                if (Wizard.Result.OK == result) {
                    MigrationGuide.this.startMigrationTask();
                }
            }
        }
    };

    public MigrationGuide(MainController controller) {
        super(controller);
    }

    public static boolean shouldShowMigration(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        GeneralOptions options = GeneralOptions.INSTANCE;
        if (!options.getAuthoredLandscapesAndroidQMigrationGuide().getToShow()) {
            return false;
        }
        if (GeneralSettings.isLandscapeMovedToStorage()) {
            return false;
        }
        long milliseconds = TimeFormat.now();
        long timestamp = options.getAuthoredLandscapesAndroidQMigrationGuide().getTimestamp();
        // 86400000 ms is one day. An offer shown 20 hours ago, on the previous calendar day, is
        // held back, while one shown earlier today is not.
        if (!TimeFormat.isToday(timestamp) && milliseconds - timestamp < 86400000) {
            return false;
        }
        // Without read access the files cannot be listed, so the offer simply waits and toShow is
        // left unchanged.
        if (!Permissions.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            return false;
        }
        String path = new StoragePaths(context).getPath(1);
        // Nothing to migrate, so the guide is not needed any more
        if (StoragePaths.listFiles(new File(path)).isEmpty()) {
            options.getAuthoredLandscapesAndroidQMigrationGuide().setToShow(false);
            return false;
        }
        return true;
    }

    @Override
    protected void runGuide() {
        // Guards against a wizard left over from an earlier run, since runGuide must not overlap a
        // running wizard.
        StringUtils.assertNull(this.wizard, "Wizard NOT null");
        HomeScreen fragment = ((MainController) this.host).getHomeScreen();
        this.wizard = new Wizard(fragment, fragment.getMainActivity());
        this.wizard.onFinish.addListener(this.wizardListener);
        this.wizard.start(WizardType.MIGRATION);
        // The time is recorded after start(), so the one-day gate counts from this showing.
        GeneralOptions.INSTANCE.getAuthoredLandscapesAndroidQMigrationGuide().setTimestamp(TimeFormat.now());
    }

    private void startMigrationTask() {
        new StorageMigrator().start();
    }

    @Override
    protected void doFinish() {
        super.doFinish();
        // Only disposal cancels a running wizard. Normal completion comes through wizardListener,
        // which has already nulled the field.
        if (this.disposed) {
            Wizard wizard = this.wizard;
            if (wizard != null) {
                wizard.cancel();
                this.wizard = null;
            }
        }
    }
}
