/*
 * Runs the offer guides end to end in the live app. Covered are: the sale dialog leading to a
 * purchase request; the photo offer's Add, its hint and the organizer opened with the discovery
 * extra; the discovery hint timing out; the remind-me backoff stored in GeneralOptions; the sale
 * image falling back by locale; and the subscription path. Each test makes an offer due by storing
 * its next session before start. It then reads dialogs and named stage objects and checks
 * Store.requests and the stored counts.
 */
package app.guide.landscape;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import app.AppTestBase;

import com.squareup.picasso.Picasso;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import store.Store;

import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralOptions;

import static org.junit.Assert.*;

public class OfferGuidesTest extends AppTestBase {
    /**
     * Throws if the id is missing or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void saleDialogOpensPurchase() {
        GeneralOptions.setNextOfferLaunchCount("sale", 0);
        start();
        Dialog dialog = dialog();
        assertEquals("Sale! 50% off", text(dialog, R.id.sale));
        assertTrue(text(dialog, R.id.name).endsWith(" - Full Version"));
        // openDialogCount rises while the dialog is open and returns to 0 once the purchase closes
        // it.
        assertEquals(1, home.openDialogCount);
        dialog.findViewById(R.id.add_button).performClick();
        idle(100);
        // init clears Store.requests, so this list holds only this test's requests.
        assertEquals(List.of("purchase"), Store.requests);
        assertNull(dialog());
        assertEquals(0, home.openDialogCount);
    }

    @Test
    public void photoDialogAddRunsDiscoveryUntilOrganizerResult() {
        // The first start counts session 1, so a next session of 1 makes the photo offer due on
        // this launch.
        GeneralOptions.setNextOfferLaunchCount("photoLandscape", 1);
        start();
        String title = text(dialog(), R.id.summary);
        dialog().findViewById(R.id.add_button).performClick();
        idle(100);
        // After Add, the stage shows a hint named by the dialog summary; pressing it removes the
        // hint and opens the organizer.
        assertNotNull(named(title));
        press(title);
        assertNull(named(title));
        Intent opened = closeOrganizer(Activity.RESULT_OK, null);
        assertTrue(opened.getBooleanExtra("extra_gallery_and_camera_buttons_discovery", false));
        // After the organizer result, the next session stays at 1 while the wait grows from its
        // default 0 to 2.
        assertEquals(1, GeneralOptions.getNextOfferLaunchCount("photoLandscape"));
        assertEquals(2, GeneralOptions.getOfferLaunchDelta("photoLandscape"));
    }

    @Test
    public void discoveryGuideTimesOut() {
        start();
        LandscapesDiscoveryGuide guide = new LandscapesDiscoveryGuide(home.guideController);
        guide.start();
        // Waits the guide's launch delay plus a 100 ms margin, so the hint is on stage.
        idle(TimedLaunchGuide.LAUNCH_DELAY + 100);
        assertNotNull(named("Landscape collection"));
        // Ten further seconds let the guide cancel itself, which stops it and takes its hint off
        // the stage.
        idle(10000);
        assertTrue(guide.isCancelled);
        assertFalse(guide.isRunning);
        assertNull(named("Landscape collection"));
    }

    @Test
    public void remindMeBackoff() {
        GeneralOptions.setNextOfferLaunchCount("sale", 0);
        GeneralOptions.setNextOfferLaunchCount("photoLandscape", 0);
        start();
        dialog().cancel();
        idle(2000);
        // sale: next at session 1 + 3, the wait doubles
        assertEquals(4, GeneralOptions.getNextOfferLaunchCount("sale"));
        assertEquals(6, GeneralOptions.getOfferLaunchDelta("sale"));
        ((CheckBox) dialog().findViewById(R.id.alert_checkbox)).setChecked(false);
        // With the alert checkbox cleared, cancelling the photo dialog stores -1, so the offer
        // never comes back.
        dialog().cancel();
        assertEquals(-1, GeneralOptions.getNextOfferLaunchCount("photoLandscape"));
        // Re-arming the offer and marking a photo landscape as made, then cancelling its dialog
        // again, still leaves -1.
        GeneralOptions.setNextOfferLaunchCount("photoLandscape", 0);
        GeneralOptions.INSTANCE.setWasPhotoLandscapeMade(true);
        new PhotoLandscapeGuide(home.guideController).start();
        idle(2000);
        dialog().cancel();
        assertEquals(-1, GeneralOptions.getNextOfferLaunchCount("photoLandscape"));
    }

    @Test
    public void saleImageLocaleFallsBack() {
        List<Uri> loaded = new ArrayList<>();
        // Replaces Picasso's singleton with one that records every requested URI; the finally
        // block resets it to null for later tests.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", new Picasso.Builder(
                org.robolectric.RuntimeEnvironment.getApplication()).requestTransformer(request -> {
                    loaded.add(request.uri);
                    return request;
                }).build());
        // Saved so that the finally block restores the JVM default locale for the other tests.
        Locale original = Locale.getDefault();
        try {
            // Three starts in uk_UA, xx and de_DE load the ru, en and de images in that order, as
            // the assertion below expects.
            for (Locale locale : new Locale[] {new Locale("uk", "UA"), new Locale("xx"), Locale.GERMANY}) {
                Locale.setDefault(locale);
                GeneralOptions.setNextOfferLaunchCount("sale", 0);
                start();
                dialog().cancel();
            }
        } finally {
            Locale.setDefault(original);
            ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        }
        assertEquals("[http://127.0.0.1/img/forever/sale50/ru.png, http://127.0.0.1/img/forever/sale50/en.png, "
                + "http://127.0.0.1/img/forever/sale50/de.png]", loaded.toString());
    }

    @Test
    public void subscriptionOpensSubscriptionScreen() {
        // With a subscription active, the due sale shows no dialog and requests the subscription
        // screen instead; reset clears the flag afterwards.
        YoModel.INSTANCE.getLicenseManager().subscriptionPowered = true;
        GeneralOptions.setNextOfferLaunchCount("sale", 0);
        start();
        assertNull(dialog());
        assertEquals(List.of("subscription"), Store.requests);
    }

    @Test
    public void discoveryResultHandling() {
        start();
        // Neither case selects a landscape: gallery buttons with a result whose extra is false,
        // and no gallery buttons with no result data.
        assertFalse(discover(true, new Intent().putExtra("extra_gallery_and_camera_buttons_discovery", false)));
        assertFalse(discover(false, null));
    }

    private boolean discover(boolean galleryButtons, Intent result) {
        LandscapesDiscoveryGuide guide = new LandscapesDiscoveryGuide(home.guideController);
        guide.instant = true;
        guide.showGalleryAndCameraButtons = galleryButtons;
        guide.start();
        idle(100);
        press(guide.title);
        closeOrganizer(Activity.RESULT_OK, result);
        // In both cases the organizer result ends the guide.
        assertFalse(guide.isRunning);
        return guide.wasLandscapeSelected;
    }
}
