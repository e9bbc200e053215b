/*
 * Walkthroughs that print rather than assert. Each step goes through show, which lets two seconds
 * of main-looper time pass and then prints any showing dialog's visible texts and the GL stage
 * tree. launch follows the sale dialog, the photo offer's Add, its hint, the organizer and the
 * organizer's result; tutorial swipes the GL view twice and presses LIVE.
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppTestBase;
import app.guide.landscape.TutorialTimeSwipeTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import rs.lib.mp.pixi.DisplayUtil;

import yo.activity.LandscapeOrganizerActivity;
import yo.lib.mp.model.options.GeneralOptions;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: mvn -q test -Dtest=Launcher -Dlaunch=guides (the sale and photo offers due) or
 * -Dlaunch=tutorial (the first session); without -Dlaunch it does nothing.
 */
public class Launcher extends AppTestBase {
    @Test
    public void launch() {
        // A normal test run has no launch property, so this returns at once and the test passes
        // empty.
        if (!"guides".equals(System.getProperty("launch"))) return;
        // Removes the fixed home id that AppTestBase.init has just selected.
        clearHome();
        GeneralOptions.setNextOfferLaunchCount("sale", 0);
        GeneralOptions.setNextOfferLaunchCount("photoLandscape", 0);
        start();
        show("start");
        dialog().cancel();
        show("sale dialog cancelled");
        // The summary holds the name of the hint pressed below, so it is read while the dialog is
        // still showing.
        String title = ((TextView) dialog().findViewById(yo.app.R.id.summary)).getText().toString();
        dialog().findViewById(yo.app.R.id.add_button).performClick();
        show("Add pressed");
        press(title);
        // peek leaves the started intent queued, so closeOrganizer can still take it afterwards.
        Intent opened = shadowOf(main).peekNextStartedActivityForResult().intent;
        // The organizer is built from the very intent main started, and it sets an OK result
        // carrying that intent's extras.
        Activity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class, opened).setup().get();
        print(organizer.getWindow().getDecorView(), "organizer: ");
        organizer.finish();
        closeOrganizer(shadowOf(organizer).getResultCode(), shadowOf(organizer).getResultIntent());
        show("organizer closed");
    }

    @Test
    public void tutorial() {
        if (!"tutorial".equals(System.getProperty("launch"))) return;
        start();
        View gl = home.getViewHost().getChildAt(0);
        show("first session: time-swipe tutorial");
        TutorialTimeSwipeTest.swipe(gl, 3);
        show("a swipe of 3 hours");
        TutorialTimeSwipeTest.swipe(gl, 3);
        show("another swipe of 3 hours: LIVE step");
        // Taps the LIVE button through the main view's top bar.
        TutorialTimeSwipeTest.tap(gl, home.app.getGlScreen().getMainView().getTopBar().getLiveButton());
        System.out.print("== LIVE pressed, finished=" + home.app.getTutorial().finished + "\n"
                + DisplayUtil.INSTANCE.toDebugString(stage()));
        // show idles two seconds each time, so these two printouts come 2 s and 4 s after LIVE was
        // pressed.
        show("2 s later");
        show("4 s later: tutorial over");
    }

    private void show(String step) {
        idle(2000);
        System.out.println("== " + step);
        if (dialog() != null) print(dialog().getWindow().getDecorView(), "dialog: ");
        System.out.print(DisplayUtil.INSTANCE.toDebugString(stage()));
    }

    /**
     * Walks the view tree depth first and prints only TextViews that are visible and have text.
     */
    private static void print(View view, String prefix) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            System.out.println(prefix + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), prefix);
        }
    }
}
