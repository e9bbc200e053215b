/*
 * Guides the user to the landscape collection. After a timed launch it shows a LandscapeWizard
 * over the screen root, and when the wizard's callback fires it opens the landscape organizer with
 * scroll and gallery options. Callers set the public fields before start to choose the title,
 * attempt limit, target landscape and gallery-and-camera mode, and read wasLandscapeSelected once
 * the guide finishes. The guide finishes on several paths: a wizard result of 1, a result from the
 * organizer, a closing host, disposal, or dismissal when no wizard exists. Wizard creation,
 * teardown and finishing are posted to the host or main thread instead of running inline.
 */
package app.guide.landscape;

import analytics.Analytics;

import android.content.Intent;
import android.os.Bundle;

import app.AppController;

import callback.IntentCallback;

import core.EventNames;
import core.Log;
import core.Platform;

import hints.LandscapeWizard;

import home.HomeFragment;

import i18n.Texts;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rs.lib.mp.event.EventListener;

import signal.Signal;

import ui.Screen;

public class LandscapesDiscoveryGuide extends TimedLaunchGuide {
    /**
     * Dispatched with no value just before the organizer opens, so listeners learn that the button
     * was used.
     */
    public Signal<Object> buttonSource = new Signal<>();
    public int maxAttempts;
    public String scrollToLandscape;
    public boolean scrollToMiddle;
    public boolean showGalleryAndCameraButtons;
    public String title;
    private LandscapeWizard wizard;
    /**
     * Output for callers, set from the wizard result or, in gallery mode, from the organizer
     * result; PhotoLandscapeGuide reads it after finish.
     */
    public boolean wasLandscapeSelected = false;
    /**
     * Removes itself first, so each wizard reports only once. Only a result of 1 counts as a
     * selection and finishes the guide; any other result just clears the flag.
     */
    private EventListener wizardListener = new EventListener<LandscapeWizard.ResultEvent>() {
        @Override
        public void onEvent(LandscapeWizard.ResultEvent event) {
            event.getWizard().onComplete.remove(this);
            LandscapesDiscoveryGuide.this.wasLandscapeSelected = event.getResult() == 1;
            if (LandscapesDiscoveryGuide.this.wasLandscapeSelected) {
                Platform.get().getMainThread().enqueue(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (LandscapesDiscoveryGuide.this.isDisposed) {
                            return null;
                        }
                        LandscapesDiscoveryGuide.this.finish();
                        return null;
                    }
                });
            }
        }
    };
    private IntentCallback intentListener = new IntentCallback() {
        @Override
        public void onResult(Intent data) {
            // The discovery flag comes back as false once the gallery and camera buttons were handled
            boolean cancelled = data != null && !data.getBooleanExtra("extra_gallery_and_camera_buttons_discovery", true);
            // Example: in gallery mode with null data, cancelled is false and the selection flag
            // is set; when the data's flag came back false, cancelled is true and the flag is left
            // unchanged.
            if (showGalleryAndCameraButtons && !cancelled) {
                wasLandscapeSelected = true;
            }
            // The organizer result can arrive after the guide has already finished, so finish is
            // guarded by isRunning.
            if (isRunning) {
                finish();
            }
        }
    };

    public LandscapesDiscoveryGuide(GuideController pageController) {
        super(pageController);
        this.scrollToLandscape = null;
        this.scrollToMiddle = false;
        this.showGalleryAndCameraButtons = false;
        this.maxAttempts = 2;
        this.wizard = null;
        this.title = null;
        this.title = Texts.get("Landscape collection");
    }

    /**
     * The wizard's callback is posted to the main thread, where it first cancels the timeout set
     * in launch. A closing host or a disposed guide just finishes instead of opening the
     * organizer.
     */
    private void createWizard() {
        Screen screen = getScreen();
        this.wizard = new LandscapeWizard(screen.root, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Platform.get().getMainThread().post(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (!LandscapesDiscoveryGuide.this.isDisposed) {
                            LandscapesDiscoveryGuide.this.cancelTimeout();
                            if (LandscapesDiscoveryGuide.this.getHost().isClosing()) {
                                LandscapesDiscoveryGuide.this.finish();
                                return null;
                            }
                            LandscapesDiscoveryGuide.this.openLandscape();
                            return null;
                        }
                        LandscapesDiscoveryGuide.this.finish();
                        return null;
                    }
                });
                return null;
            }
        });
        this.wizard.setTitle(this.title);
        this.wizard.maxAttempts = this.maxAttempts;
        this.wizard.onComplete.add(this.wizardListener);
        this.wizard.start();
    }

    /**
     * With a live wizard, teardown is left to wizard.cancel(); only when no wizard was created
     * does this method post finish itself.
     */
    private Unit destroyWizard() {
        if (this.isDisposed) {
            return null;
        }
        if (this.wizard != null) {
            this.wizard.cancel();
            return null;
        }
        Platform.get().getMainThread().post(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LandscapesDiscoveryGuide.this.finish();
                return null;
            }
        });
        return null;
    }

    private Unit showWizard() {
        if (this.isDisposed) {
            return null;
        }
        createWizard();
        return null;
    }

    private void openLandscape() {
        Bundle args = new Bundle();
        String landscapeId = this.scrollToLandscape;
        // Without a target id the key is left out of the bundle, while scrollToMiddle is always
        // written.
        if (landscapeId != null) {
            args.putString("extra_scroll_to_landscape", landscapeId);
        }
        args.putBoolean("extra_scroll_to_middle", this.scrollToMiddle);
        if (this.showGalleryAndCameraButtons) {
            args.putBoolean("extra_gallery_and_camera_buttons_discovery", true);
        }
        this.buttonSource.dispatch();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "landscape_discovery_guide_open_landscape");
        Analytics.logEvent(EventNames.EVENT, map);
        ((HomeFragment) ((AppController) getHost()).getFragment()).getLandscapeOrganizer().open(args, this.intentListener);
    }

    @Override
    protected void launch() {
        Log.info("LandscapesDiscoveryGuide.launch()");
        // The timeout starts before the wizard is posted, and the wizard callback cancels it.
        setTimeout(10000L);
        getHost().getThreadController().post(new Function0() {
            @Override
            public final Object invoke() {
                return LandscapesDiscoveryGuide.this.showWizard();
            }
        });
    }

    @Override
    protected void onDismiss() {
        getHost().getThreadController().post(new Function0() {
            @Override
            public final Object invoke() {
                return LandscapesDiscoveryGuide.this.destroyWizard();
            }
        });
    }
}
