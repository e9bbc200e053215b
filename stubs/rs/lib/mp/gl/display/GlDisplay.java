// Stand-in for the GL display surface of a stage: no GL.
package rs.lib.mp.gl.display;

import rs.lib.mp.pixi.Stage;

public class GlDisplay {
    public GlDisplay(Stage stage) {
    }

    public void dispose() {
    }
}
