/*
 * Waits for the user to fix a home location, showing a button controller until one is chosen.
 * onStart finishes at once if a home is already fixed; otherwise it subscribes to location changes
 * and posts creation of the button. onHomeChanged finishes the guide once getFixedHomeId returns a
 * value. onActivate arms searchTimer, whose tick builds the button only when none exists, while
 * onDeactivate unsubscribes, stops the timer and posts a reset of the field. All button work goes
 * through the host thread controller, and each posted step checks isDisposed first because it may
 * run after disposal.
 */
package app.guide.landscape;

import core.Log;

import guide.Guide;

import hints.ButtonController;

import host.Host;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

import time.Timer;

import yo.lib.mp.model.location.LocationManager;

public class InitialLocationSearchGuide extends Guide {
    /**
     * Shared by the create, create-if-needed and reset steps; its null state decides whether a
     * timer tick builds a new button.
     */
    private ButtonController buttonController;
    /**
     * Creation is posted to the host thread controller instead of running inside the tick. Unlike
     * createButtonController, it skips quietly when a button already exists, because onStart may
     * have built one already.
     */
    private final EventListener<Event> searchTimerListener = new EventListener<Event>() {
        private Unit createButtonControllerIfNeeded() {
            if (InitialLocationSearchGuide.this.isDisposed) {
                return null;
            }
            if (InitialLocationSearchGuide.this.buttonController != null) {
                return null;
            }
            InitialLocationSearchGuide.this.buttonController = InitialLocationSearchGuide.this.getScreen().getControls().createButtonController();
            InitialLocationSearchGuide.this.buttonController.show();
            return null;
        }

        @Override
        public void onEvent(Event event) {
            InitialLocationSearchGuide.this.getHost().getThreadController().post(new Function0() {
                @Override
                public final Object invoke() {
                    return createButtonControllerIfNeeded();
                }
            });
        }
    };
    private EventListener homeSelectedListener = new EventListener<Event>() {
        @Override
        public final void onEvent(Event event) {
            InitialLocationSearchGuide.this.onHomeChanged(event);
        }
    };
    /**
     * Armed only by onActivate, and only while no home is fixed; stopped in onDeactivate and
     * onStop.
     */
    private Timer searchTimer = new Timer(5000L, 1);

    public InitialLocationSearchGuide(GuideController pageController) {
        super(pageController);
        this.searchTimer.onTick.add(this.searchTimerListener);
    }

    /**
     * Only drops the reference, so the next timer tick can build a fresh controller.
     */
    private Unit resetButtonController() {
        if (this.isDisposed) {
            return null;
        }
        if (this.buttonController != null) {
            this.buttonController = null;
            return null;
        }
        return null;
    }

    /**
     * Precondition: no controller exists yet. It is used only from onStart, and a second call
     * before a reset throws instead of showing a second button.
     */
    private Unit createButtonController() {
        if (this.isDisposed) {
            return null;
        }
        if (this.buttonController == null) {
            this.buttonController = getScreen().getControls().createButtonController();
            this.buttonController.show();
            return null;
        }
        throw new RuntimeException("unexpected state, myButtonController != null");
    }

    /**
     * Runs on every location change, not only home changes; the fixed home id is read again so
     * that unrelated changes are ignored.
     */
    private void onHomeChanged(Event event) {
        LocationManager locationManager = Host.getInstance().getModel().getLocationManager();
        String homeId = locationManager.getFixedHomeId();
        if (homeId != null) {
            onHomeSelected();
        }
    }

    private void onHomeSelected() {
        Log.info("InitialLocaitonSearchGuide.onHomeSelected()");
        finish();
    }

    @Override
    protected void onDeactivate() {
        LocationManager locationManager = Host.getInstance().getModel().getLocationManager();
        locationManager.onChange.remove(this.homeSelectedListener);
        if (this.searchTimer.isRunning()) {
            this.searchTimer.stop();
        }
        // The reset goes through the same thread controller as creation, after the listener and
        // timer have already been stopped.
        getHost().getThreadController().post(new Function0() {
            @Override
            public final Object invoke() {
                return InitialLocationSearchGuide.this.resetButtonController();
            }
        });
    }

    @Override
    protected void onActivate() {
        LocationManager locationManager = Host.getInstance().getModel().getLocationManager();
        // With a home already fixed no timer is started, since there is no button left to offer.
        if (locationManager.getFixedHomeId() == null) {
            this.searchTimer.reset();
            this.searchTimer.start();
        }
    }

    @Override
    protected void onStart() {
        LocationManager locationManager = Host.getInstance().getModel().getLocationManager();
        String homeId = locationManager.getFixedHomeId();
        if (homeId != null) {
            Log.warning("InitialLocationSearchGuide.doStart(), homeId is already selected");
            finish();
        } else {
            locationManager.onChange.add(this.homeSelectedListener);
            getHost().getThreadController().post(new Function0() {
                @Override
                public final Object invoke() {
                    return InitialLocationSearchGuide.this.createButtonController();
                }
            });
        }
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onStop() {
        this.searchTimer.stop();
    }
}
