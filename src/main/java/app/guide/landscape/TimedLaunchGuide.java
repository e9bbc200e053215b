/*
 * Runs a guide's launch LAUNCH_DELAY ms (1.5 s) after start() on the host's thread queue, or at
 * once when instant is set; stopping first removes the pending launch.
 */
package app.guide.landscape;

import guide.Guide;

/**
 * Launches a short while after the start, or at once when instant.
 */
public abstract class TimedLaunchGuide extends Guide {
    public static final long LAUNCH_DELAY = 1500;
    public boolean instant;
    /**
     * Kept as one object, so cancel finds the same Runnable that postDelayed received.
     */
    private final Runnable launcher = this::launch;

    public TimedLaunchGuide(GuideController controller) {
        super(controller);
    }

    @Override
    protected void onStart() {
        if (instant) {
            launch();
        } else {
            getHost().getThreadController().postDelayed(launcher, LAUNCH_DELAY);
        }
    }

    @Override
    protected void onStop() {
        getHost().getThreadController().cancel(launcher);
    }

    protected abstract void launch();
}
