import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.guide.landscape.TutorialTimeSwipeTest;
import core.Platform;
import rs.lib.mp.pixi.DisplayUtil;
import rs.lib.mp.pixi.RsEvent;
import rs.lib.mp.pixi.Stage;
import yo.activity.MainActivity;
import yo.lib.mp.model.options.GeneralOptions;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app: mvn -q test -Dtest=Launcher -Dlaunch=guides (or =tutorial; without -Dlaunch it does nothing). */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() {
        if (!"guides".equals(System.getProperty("launch"))) return;
        Platform.init(org.robolectric.RuntimeEnvironment.getApplication());
        GeneralOptions.setNextOfferLaunchCount("sale", 0);
        GeneralOptions.setNextOfferLaunchCount("photoLandscape", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        show("start", main, home);
        ShadowDialog.getLatestDialog().cancel();
        show("sale dialog cancelled", main, home);
        ShadowDialog.getLatestDialog().findViewById(yo.app.R.id.add_button).performClick();
        show("Add pressed", main, home);
        Stage stage = home.app.getRenderer().getRoot();
        stage.dispatchRsEvent(new RsEvent(0, stage.getWidth() / 2f, stage.getHeight() / 2f), 0);
        stage.dispatchRsEvent(new RsEvent(1, stage.getWidth() / 2f, stage.getHeight() / 2f), 0);
        show("hint pressed", main, home);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<?> organizer = Robolectric.buildActivity(
                yo.activity.LandscapeOrganizerActivity.class, started.intent).setup();
        print(organizer.get().getWindow().getDecorView(), "organizer: ");
        organizer.get().finish();
        ShadowActivity result = shadowOf(organizer.get());
        shadowOf(main).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        show("organizer closed", main, home);
    }

    @Test
    public void tutorial() {
        if (!"tutorial".equals(System.getProperty("launch"))) return;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        View gl = home.getViewHost().getChildAt(0);
        show("first session: time-swipe tutorial", main, home);
        TutorialTimeSwipeTest.swipe(gl, 3);
        show("a swipe of 3 hours", main, home);
        TutorialTimeSwipeTest.swipe(gl, 3);
        show("another swipe of 3 hours: LIVE step", main, home);
        TutorialTimeSwipeTest.tap(gl, home.app.getGlScreen().getMainView().getTopBar().getLiveButton());
        System.out.print("== LIVE pressed, finished=" + home.app.getTutorial().finished + "\n"
                + DisplayUtil.INSTANCE.toDebugString(home.app.getGlScreen().getStage()));
        show("2 s later", main, home);
        show("4 s later: tutorial over", main, home);
    }

    private static void show(String step, MainActivity main, HomeFragment home) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("== " + step);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView(), "dialog: ");
        System.out.print(DisplayUtil.INSTANCE.toDebugString(home.app.getRenderer().getRoot()));
    }

    private static void print(View view, String prefix) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            System.out.println(prefix + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), prefix);
        }
    }
}
