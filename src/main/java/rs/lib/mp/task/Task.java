/*
 * A tree of tasks in which each parent runs its children one at a time. A task reports its end
 * through doFinish, then the finish callback, then onFinishSignal. A parent advances by next(),
 * which is called on start, on add while running, on retry and whenever a child finishes, so each
 * child's finish drives its parents forward. start may be called once, and doInit may finish the
 * task before doStart runs. Errors and cancellation travel upward to parents, while cancel also
 * travels down to running children.
 */
package rs.lib.mp.task;

import java.util.ArrayList;
import java.util.List;

import rs.lib.mp.RsError;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/**
 * Runs its children one after another and finishes when the last one has finished. A child that
 * fails fails its parent, a cancelled child cancels it.
 */
public class Task {
    public interface FinishCallback {
        void onFinish(TaskEvent event);
    }

    public interface Callback extends FinishCallback {
    }

    public final Signal<Event> onFinishSignal = new Signal<>();
    private final List<Task> children = new ArrayList<>();
    private final List<Task> parents = new ArrayList<>();
    private String name;
    private FinishCallback onFinishCallback;
    private RsError error;
    private boolean userCanRetryAfterError;
    private boolean started;
    private boolean running;
    private boolean finished;
    private boolean cancelled;
    private boolean disposed;

    public void start() {
        if (started) throw new IllegalStateException("Task already started, " + this);
        started = true;
        running = true;
        doInit();
        // If doInit already finished the task, for example through errorFinish, doStart and the
        // children never run.
        if (finished) return;
        doStart();
        // A task with no children finishes right here unless it overrides canFinish to return
        // false.
        next();
    }

    public void add(Task child) {
        children.add(child);
        child.parents.add(this);
        // Adding a child to a running task starts that child only if every earlier child has
        // finished.
        if (running) next();
    }

    public void remove(Task child) {
        children.remove(child);
        child.parents.remove(this);
    }

    /**
     * Fails or cancels on a failed or cancelled child, starts the first unfinished one, or
     * finishes once every child has finished.
     */
    private void next() {
        if (!running) return;
        // The loop iterates over a copy because starting or finishing a child can call back into
        // this task and change the list.
        for (Task child : new ArrayList<>(children)) {
            if (child.error != null) {
                errorFinish(child.error);
                return;
            }
            if (child.cancelled) {
                cancel();
                return;
            }
            if (child.finished) continue;
            // Only the first unfinished child runs. For example, with A finished, B running and C
            // new, the loop skips A, stops at B and waits.
            if (!child.started) child.start();
            return;
        }
        if (canFinish()) finish();
    }

    protected boolean canFinish() {
        return true;
    }

    public void cancel() {
        if (finished) return;
        cancelled = true;
        running = false;
        // Each running child's finish calls next on this task, which returns at once because
        // running is already false.
        for (Task child : new ArrayList<>(children)) {
            if (child.running) child.cancel();
        }
        finish();
    }

    public void errorFinish(RsError error) {
        if (finished) return;
        this.error = error;
        finish();
    }

    protected void finish() {
        // finish takes effect once per run; retry clears finished so the task can finish again.
        if (finished) return;
        finished = true;
        running = false;
        TaskEvent event = new TaskEvent(this);
        doFinish(event);
        if (onFinishCallback != null) onFinishCallback.onFinish(event);
        onFinishSignal.dispatch(event);
        // Parents move on only after this task's own listeners have run.
        for (Task parent : new ArrayList<>(parents)) parent.next();
    }

    public void retry(boolean manual) {
        if (!finished || error == null || !userCanRetryAfterError) throw new IllegalStateException("Task can not retry, " + this);
        // a retry runs without the failed children, whose errors would fail it again
        for (Task child : new ArrayList<>(children)) if (child.error != null) remove(child);
        // The task's own error is kept through a retry, so isSuccess stays false unless doRetry
        // clears the error with setError.
        finished = false;
        running = true;
        doRetry(manual);
        next();
    }

    public void dispose() {
        if (disposed) return;
        disposed = true;
        doDispose();
    }

    protected void doInit() {
    }

    protected void doStart() {
    }

    protected void doFinish(TaskEvent event) {
    }

    protected void doRetry(boolean manual) {
    }

    protected void doDispose() {
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public FinishCallback getOnFinishCallback() {
        return onFinishCallback;
    }

    public void setOnFinishCallback(FinishCallback value) {
        onFinishCallback = value;
    }

    public RsError getError() {
        return error;
    }

    public void setError(RsError value) {
        error = value;
    }

    public boolean getUserCanRetryAfterError() {
        return userCanRetryAfterError;
    }

    public void setUserCanRetryAfterError(boolean value) {
        userCanRetryAfterError = value;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * A task that was cancelled or that failed counts as finished but not successful.
     */
    public boolean isSuccess() {
        return finished && !cancelled && error == null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
