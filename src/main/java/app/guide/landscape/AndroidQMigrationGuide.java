/*
 * Decides whether to offer moving landscapes into new storage on Android 10 and later, then runs
 * that offer as a wizard and, on an OK result, a background migration task.
 * shouldShowMigrationGuide is a static gate that callers check before building the guide. launch
 * opens the MigrationWizard and stamps the time, and wizardListener stores whether to ask again,
 * finishes the guide and starts the task. The persisted toShow flag and timestamp in
 * GeneralOptions are the state these steps share across sessions.
 */
package app.guide.landscape;

import android.content.Context;
import android.os.Build;

import debug.Assert;

import files.LandscapeStorage;

import home.HomeFragment;

import java.io.File;

import migration.MigrationWizard;

import permission.Permissions;

import rs.lib.mp.event.EventListener;

import storage.StorageMode;

import task.MigrateAuthoredLandscapesAndroidQTask;

import time.TimeUtil;

import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

public class AndroidQMigrationGuide extends TimedLaunchGuide {
    /**
     * Non-null only while a wizard is open: launch asserts it is null, and both the result
     * listener and a cancelled deactivation clear it.
     */
    private MigrationWizard wizard;
    /**
     * Reads shouldShowAgain before clearing the field, because the wizard must still be set for
     * that call. A cancelled guide neither finishes here nor starts the migration task.
     */
    private EventListener<MigrationWizard.Result> wizardListener = new EventListener<MigrationWizard.Result>() {
        @Override
        public void onEvent(MigrationWizard.Result event) {
            GeneralOptions.INSTANCE.getAuthoredLandscapesAndroidQMigrationGuide().setToShow(wizard.shouldShowAgain());
            wizard = null;
            if (!AndroidQMigrationGuide.this.isCancelled) {
                AndroidQMigrationGuide.this.finish();
                if (MigrationWizard.Result.OK == event) {
                    startMigrationTask();
                }
            }
        }
    };

    /**
     * Checks run in order and the first failing one returns false. Only the empty-directory branch
     * writes state: it turns toShow off, so later calls stop at the flag check.
     */
    public static boolean shouldShowMigrationGuide(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        GeneralOptions generalOptions = GeneralOptions.INSTANCE;
        if (!generalOptions.getAuthoredLandscapesAndroidQMigrationGuide().getToShow()) {
            return false;
        }
        if (GeneralSettings.isLandscapeMovedToStorage()) {
            return false;
        }
        long now = TimeUtil.now();
        long started = generalOptions.getAuthoredLandscapesAndroidQMigrationGuide().getTimestamp();
        // Shown again only after a day has passed since the last attempt
        if (!TimeUtil.isUnset(started) && now - started < 86400000) {
            return false;
        }
        // Missing read permission skips the guide without clearing toShow, so it can be offered
        // again once permission is granted.
        if (!Permissions.isGranted(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            return false;
        }
        File dir = new File(new LandscapeStorage(context).getDirectoryPath(1));
        if (LandscapeStorage.listLandscapes(dir).isEmpty()) {
            generalOptions.getAuthoredLandscapesAndroidQMigrationGuide().setToShow(false);
            return false;
        }
        return true;
    }

    public AndroidQMigrationGuide(GuideController pageController) {
        super(pageController);
    }

    private void startMigrationTask() {
        new MigrateAuthoredLandscapesAndroidQTask().start();
    }

    @Override
    protected void launch() {
        Assert.isNull(wizard, "Wizard NOT null");
        HomeFragment home = ((GuideController) this.controller).getHomeFragment();
        wizard = new MigrationWizard(home, home.getViewHost());
        wizard.onResult.listen(this.wizardListener);
        wizard.start(StorageMode.MIGRATION);
        // The timestamp written here is what the one-day check in shouldShowMigrationGuide
        // compares against.
        GeneralOptions.INSTANCE.getAuthoredLandscapesAndroidQMigrationGuide().setTimestamp(TimeUtil.now());
    }

    @Override
    protected void onDeactivate() {
        super.onDeactivate();
        // Only a cancelled guide disposes the wizard here; otherwise the wizard stays alive to
        // deliver its result to wizardListener.
        if (this.isCancelled) {
            MigrationWizard wizard = this.wizard;
            if (wizard != null) {
                wizard.dispose();
                this.wizard = null;
            }
        }
    }
}
