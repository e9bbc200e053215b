// Stand-in for the GL renderer host: no GL. Its GL thread runs posted blocks in order.
package rs.lib.mp.pixi;

import core.ThreadController;

public class MpPixiRenderer {
    private final ThreadController glThread = new ThreadController("gl");
    private Stage root;
    private boolean disposed;

    public ThreadController getThreadController() {
        return glThread;
    }

    public ThreadController getGlThread() {
        return glThread;
    }

    public Stage getRoot() {
        return root;
    }

    public void setRoot(Stage value) {
        root = value;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
