// Stand-in for the platform sprite renderer: no GL, it draws nothing.
package platform;

import render.Renderer;
import rs.lib.mp.pixi.MpPixiRenderer;
import rs.lib.mp.pixi.RegionAtlas;

public class PlatformRenderer implements Renderer {
    public PlatformRenderer(MpPixiRenderer renderer) {
    }

    @Override
    public void setTarget(RegionAtlas target) {
    }

    @Override
    public void dispose() {
    }
}
