/*
 * Base for guides: start, finish and cancel drive the protected hooks that subclasses override,
 * and isRunning keeps finish and cancel from acting twice. onFinished is dispatched last, after
 * every stop hook, so a listener sees the guide fully stopped. setTimeout schedules cancel on the
 * host's thread, and finish removes that pending cancel.
 */
package guide;

import app.App;

import host.Host;

import rs.lib.mp.event.Signal;

import ui.Screen;

/**
 * A guide runs from start() to finish(); cancel() dismisses it first. While running it is
 * active: onStart, onActivate, then onDeactivate, onPause, onStop and onFinished.
 */
public abstract class Guide {
    public final Signal<Guide> onFinished = new Signal<>();
    protected final Object controller;
    public boolean isRunning;
    public boolean isCancelled;
    public boolean isDisposed;
    /**
     * One Runnable, so cancelTimeout removes exactly what setTimeout posted.
     */
    private final Runnable timeout = this::cancel;

    public Guide(Object controller) {
        this.controller = controller;
    }

    public Host getHost() {
        return Host.getInstance();
    }

    public Screen getScreen() {
        // Host.getInstance() must be an App here, or the cast throws.
        return ((App) getHost()).getScreen();
    }

    public void start() {
        isRunning = true;
        onStart();
        // onStart may already have finished or cancelled the guide; in that case onActivate is
        // skipped.
        if (isRunning) onActivate();
    }

    public void finish() {
        if (!isRunning) return;
        isRunning = false;
        cancelTimeout();
        onDeactivate();
        onPause();
        onStop();
        onFinished.dispatch(this);
    }

    public void cancel() {
        if (!isRunning) return;
        isCancelled = true;
        onDismiss();
        finish();
    }

    public void dispose() {
        isDisposed = true;
    }

    /**
     * Cancels the guide unless cancelTimeout() comes first.
     */
    protected void setTimeout(long ms) {
        getHost().getThreadController().postDelayed(timeout, ms);
    }

    protected void cancelTimeout() {
        getHost().getThreadController().cancel(timeout);
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onPause() {
    }

    protected void onActivate() {
    }

    protected void onDeactivate() {
    }

    protected void onDismiss() {
    }
}
