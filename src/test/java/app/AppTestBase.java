/*
 * Shared Robolectric base for the app tests. Before each test it points the platform at the test
 * application, clears the recorded store requests and selects a home; after each test it clears
 * the subscription flag. start builds MainActivity through its whole lifecycle, takes its first
 * fragment as the home and idles for two seconds. The helpers find the latest showing dialog, look
 * up stage objects by name, press them and feed back organizer results.
 */
package app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import core.Platform;

import home.HomeFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.RsEvent;
import rs.lib.mp.pixi.SizedDisplayObject;
import rs.lib.mp.pixi.Stage;

import store.Store;

import yo.activity.MainActivity;
import yo.lib.mp.model.YoModel;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity main;
    protected HomeFragment home;

    @Before
    public void init() {
        Platform.init(RuntimeEnvironment.getApplication());
        Store.requests.clear();
        YoModel.INSTANCE.getLocationManager().selectHome("home");
    }

    @After
    public void reset() {
        // YoModel is a single object for the whole JVM, so a flag left set here would leak into
        // later tests.
        YoModel.INSTANCE.getLicenseManager().subscriptionPowered = false;
    }

    protected static void clearHome() {
        // commit writes synchronously, so the removal is already stored when start runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().remove("fixedHomeId").commit();
    }

    protected void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 0 holds because MainActivity adds the HomeFragment on a fresh create.
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        idle(2000);
    }

    protected static void idle(long ms) {
        // Runs every main-looper task that falls due within the given time, with timers included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null both when no dialog was ever shown and when the latest one has been dismissed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected Stage stage() {
        return home.app.getRenderer().getRoot();
    }

    protected DisplayObject named(String name) {
        return home.app.getScreen().root.getChildByNameOrNull(name);
    }

    /** Presses the middle of the named hint or button. */
    protected void press(String name) {
        DisplayObject button = named(name);
        // The named object must exist and must be sized; e.g. x = 100 and width 200 press at x =
        // 200.
        float x = button.getX() + ((SizedDisplayObject) button).getWidth() / 2;
        float y = button.getY() + ((SizedDisplayObject) button).getHeight() / 2;
        // Sends events of type 0 and then type 1 at the centre, then idles 100 ms so the handlers
        // run.
        stage().dispatchRsEvent(new RsEvent(0, x, y), 0);
        stage().dispatchRsEvent(new RsEvent(1, x, y), 0);
        idle(100);
    }

    /** Returns what the organizer was opened with. */
    protected Intent closeOrganizer(int resultCode, Intent data) {
        // get removes the started intent from the queue, so each call takes the next one.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, resultCode, data);
        idle(100);
        return started.intent;
    }
}
