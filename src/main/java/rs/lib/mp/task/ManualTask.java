/*
 * canFinish stays false until done() is called, so children finishing alone cannot finish it, and
 * done() finishes it only while it is running.
 */
package rs.lib.mp.task;

/**
 * Finishes when done() is called.
 */
public class ManualTask extends Task {
    private boolean done;

    public void done() {
        done = true;
        if (isRunning()) finish();
    }

    @Override
    protected boolean canFinish() {
        return done;
    }
}
