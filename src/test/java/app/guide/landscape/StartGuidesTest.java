/*
 * Robolectric tests for two start-up guides. The first offers to move landscape files from the
 * storage directory at index 1 to the one at index 0. The second asks the user to pick a home
 * location. Each test stages files, permissions and guide options, launches the app through the
 * inherited start() helper, then drives the dialog or button and checks the files, GeneralSettings
 * and GuideOptions.
 */
package app.guide.landscape;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.AppTestBase;

import files.LandscapeStorage;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;
import yo.lib.mp.model.options.GuideOptions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartGuidesTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the GeneralOptions singleton, so the assertions read the same object the guide
     * updates when it is shown, cancelled or skipped.
     */
    private final GuideOptions options = GeneralOptions.INSTANCE.getAuthoredLandscapesAndroidQMigrationGuide();

    /**
     * Creates an empty landscape named garden in the directory at index 1, which the guide counts
     * as a landscape to move; mkdirs runs first because createNewFile throws IOException when the
     * parent directory is absent.
     */
    private File oldLandscape() throws IOException {
        File dir = new File(new LandscapeStorage(context).getDirectoryPath(1));
        dir.mkdirs();
        File file = new File(dir, "garden");
        file.createNewFile();
        return file;
    }

    /**
     * Grants read access to external storage; shouldShowMigrationGuideRules shows the guide is not
     * offered without it.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private File moved() {
        return new File(new LandscapeStorage(context).getDirectoryPath(0), "garden");
    }

    @Test
    public void migrationGuideMovesLandscapesOnOk() throws IOException {
        grant();
        File old = oldLandscape();
        start();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the main looper 100 ms so work queued by the click runs before the files are
        // checked.
        idle(100);
        assertTrue(moved().exists());
        assertFalse(old.exists());
        assertTrue(GeneralSettings.isLandscapeMovedToStorage());
        // After OK the file is moved and the moved flag is set, yet toShow stays true.
        assertTrue(options.getToShow());
    }

    @Test
    public void migrationCancelKeepsLandscapes() throws IOException {
        grant();
        File old = oldLandscape();
        start();
        AlertDialog dialog = (AlertDialog) dialog();
        ((CheckBox) dialog.findViewById(yo.app.R.id.alert_checkbox)).setChecked(false);
        // With the checkbox unchecked, Cancel leaves the file in place and clears toShow.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(old.exists());
        assertFalse(moved().exists());
        assertFalse(options.getToShow());
    }

    @Test
    public void shouldShowMigrationGuideRules() throws IOException {
        oldLandscape();
        assertFalse(AndroidQMigrationGuide.shouldShowMigrationGuide(context));
        grant();
        assertTrue(AndroidQMigrationGuide.shouldShowMigrationGuide(context));
        int sdk = Build.VERSION.SDK_INT;
        // SDK 28 is below Android Q, so the guide is not offered there; SDK_INT is static, so
        // finally restores it before later tests run.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertFalse(AndroidQMigrationGuide.shouldShowMigrationGuide(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Shown one hour ago is too recent and two days ago is old enough, so the waiting period
        // lies between 1 and 48 hours.
        options.setTimestamp(System.currentTimeMillis() - 3600000L);
        assertFalse(AndroidQMigrationGuide.shouldShowMigrationGuide(context));
        options.setTimestamp(System.currentTimeMillis() - 2 * 86400000L);
        assertTrue(AndroidQMigrationGuide.shouldShowMigrationGuide(context));
        GeneralSettings.setLandscapeMovedToStorage(true);
        assertFalse(AndroidQMigrationGuide.shouldShowMigrationGuide(context));
        GeneralSettings.setLandscapeMovedToStorage(false);
        options.setToShow(false);
        assertFalse(AndroidQMigrationGuide.shouldShowMigrationGuide(context));
        options.setToShow(true);
        // With no old landscape left the guide is not offered, and the check itself clears toShow.
        oldLandscape().delete();
        assertFalse(AndroidQMigrationGuide.shouldShowMigrationGuide(context));
        assertFalse(options.getToShow());
    }

    @Test
    public void locationGuideButtonPicksHome() {
        // clearHome leaves no home location, so start() shows the location guide; pressing its
        // button fixes the home to the #current id.
        clearHome();
        start();
        assertNotNull(named("Use my location"));
        press("Use my location");
        assertEquals("#current", YoModel.INSTANCE.getLocationManager().getFixedHomeId());
    }

    @Test
    public void locationGuideEndsWhenHomeIsFixed() {
        start();
        InitialLocationSearchGuide before = new InitialLocationSearchGuide(home.guideController);
        before.start();
        idle(100);
        assertFalse(before.isRunning);
        assertNull(named("Use my location"));
        clearHome();
        InitialLocationSearchGuide during = new InitialLocationSearchGuide(home.guideController);
        during.start();
        // After clearHome a new guide is still running after six seconds; selecting a home ends it
        // at once, with no idle in between.
        idle(6000);
        assertTrue(during.isRunning);
        assertNotNull(named("Use my location"));
        YoModel.INSTANCE.getLocationManager().selectHome("paris");
        assertFalse(during.isRunning);
    }
}
