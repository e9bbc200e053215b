// Stand-in for the GL display surface of a stage: no GL.
package rs.lib.mp.gl.display;

import rs.lib.mp.pixi.Stage;

public class GlDisplay {
    private final Stage stage;

    public GlDisplay(Stage stage) {
        this.stage = stage;
    }

    public void dispose() {
    }
}
