/*
 * Robolectric tests for the time-swipe tutorial on the home screen, driven by synthetic touches on
 * the GL view and checked against the stage's debug text. The hint asks for two forward swipes,
 * then highlights the LIVE button; pressing it finishes the tutorial with a toast. start() must
 * run first in each test, since it builds the activity and fills the home, gl and tutorial fields
 * that swipe, tap and tree use.
 */
package app.guide.landscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import home.HomeFragment;
import java.time.Duration;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import rs.lib.mp.pixi.DisplayContainer;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.DisplayUtil;
import rs.lib.mp.pixi.SizeBounds;
import ui.UiButton;
import yo.activity.MainActivity;
import yo.lib.mp.model.YoModel;

// The tutorial's package is instrumented so that its System.currentTimeMillis() reads the looper's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.guide.landscape")
public class TutorialTimeSwipeTest {
    private HomeFragment home;
    private View gl;
    private TutorialTimeSwipeController tutorial;

    private String start() {
        // Puts the moment at live time before the activity is built, so every swipe is measured
        // from live time.
        YoModel.INSTANCE.getMomentModel().moment.setLive();
        home = (HomeFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager().getFragments().get(0);
        idle(100);
        // The first child of the view host is the GL view that receives the touches.
        gl = home.getViewHost().getChildAt(0);
        tutorial = home.app.getTutorial();
        return tree();
    }

    private String tree() {
        return DisplayUtil.INSTANCE.toDebugString(home.app.getGlScreen().getStage());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A drag across the middle of the GL view that moves the time by the given hours, 12 per width. */
    public static void swipe(View view, float hours) {
        // dx is hours/12 of the width and the drag is centred on the middle: for a 1200 px wide
        // view and 3 hours, dx is 300 and the finger moves from 450 to 750; negative hours drag
        // leftwards.
        float dx = hours / 12 * view.getWidth();
        float x = view.getWidth() / 2f - dx / 2;
        touch(view, MotionEvent.ACTION_DOWN, x, view.getHeight() * 0.75f);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, view.getHeight() * 0.75f);
        touch(view, MotionEvent.ACTION_UP, x + dx, view.getHeight() * 0.75f);
        idle(100);
    }

    public static void tap(View view, UiButton button) {
        // Point (5, 5) inside the button, mapped to view coordinates, so the tap lands on the
        // button wherever it is laid out.
        float x = button.localToGlobal(new SizeBounds(5, 5)).x;
        float y = button.localToGlobal(new SizeBounds(5, 5)).y;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle(100);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 and no meta state is set; only the action and position are
        // given.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void tutorialFromTheAppStart() {
        String tree = start();
        // The whole tree is the failure message, so a miss shows what is on screen.
        assertTrue(tree, tree.contains("Swipe the screen to see weather changes over time"));
        assertTrue(tree, tree.contains("finger") && tree.contains("swipe_arrow") && tree.contains("close-button"));
        swipe(gl, 3);
        assertTrue(tree().contains("And one more time"));
        swipe(gl, 3);
        tree = tree();
        assertTrue(tree, tree.contains("Press the 'LIVE' button") && tree.contains("highlight") && !tree.contains("swipe_arrow"));
        tap(gl, home.app.getGlScreen().getMainView().getTopBar().getLiveButton());
        tree = tree();
        assertTrue(tutorial.finished);
        assertTrue(tree, tree.contains("toast") && tree.contains("Watch weather with pleasure") && !tree.contains("highlight"));
        // 3.5 s after LIVE is pressed the close button has left the stage.
        idle(3500);
        assertFalse(tree().contains("close-button"));
    }

    @Test
    public void swipeRules() {
        TimeZone zone = TimeZone.getDefault();
        // nine hours east of UTC: the zone offset is no part of a swipe
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // The default zone is JVM-wide, so finally restores it.
        try {
            start();
            swipe(gl, -6);
            swipe(gl, 1);
            // A 6 h backward drag and a 1 h forward drag leave the first hint in place.
            assertTrue("backwards or under 2 h does not count", tree().contains("Swipe the screen"));
            swipe(gl, 2.5f);
            assertTrue(tree().contains("And one more time"));
            swipe(gl, 2.5f);
            // The swipes sum to -6 + 1 + 2.5 + 2.5 = 0 h, so time is back at live: the hints end
            // without the LIVE step and the tutorial is not marked finished.
            assertTrue("ended at live time", YoModel.INSTANCE.getMomentModel().moment.isLive());
            assertFalse(tree().contains("finger"));
            assertFalse(tutorial.finished);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void closesAfterTenSecondsWithoutActivity() {
        start();
        idle(9000);
        // The 1 h swipe does not count as a step but restarts the inactivity timer: 9 s later the
        // hint is still shown, and only after 11 s without touches does it close, moving hintIndex
        // from 0 to 1.
        swipe(gl, 1);
        idle(9000);
        assertTrue(tree().contains("finger"));
        assertEquals(0, tutorial.hintIndex);
        idle(2000);
        assertFalse(tree().contains("finger"));
        assertEquals(1, tutorial.hintIndex);
    }

    @Test
    public void closeButton() {
        start();
        // Tapping the close button finishes the tutorial at once and removes the hint text.
        tap(gl, (UiButton) home.app.getGlScreen().getMainView().getChildByNameOrNull("close-button"));
        assertTrue(tutorial.finished);
        assertFalse(tree().contains("Swipe the screen"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void rightToLeftMirrorsArrowFingerAndSwipe() {
        // The ar locale lays out right to left: the arrow is flipped by a negative scaleX and the
        // swipe direction reverses, so +3 h, a rightward drag, does not count while -3 h does.
        start();
        DisplayContainer main = home.app.getGlScreen().getMainView();
        DisplayObject arrow = main.getChildByNameOrNull("swipe_arrow");
        assertTrue(arrow.getScaleX() < 0);
        assertTrue("the finger starts right of the arrow's middle and slides left", main.getChildByNameOrNull("finger").getX() < arrow.getX());
        swipe(gl, 3);
        assertTrue("a left-to-right drag moves time back", tree().contains("Swipe the screen"));
        swipe(gl, -3);
        assertTrue(tree().contains("And one more time"));
    }
}
