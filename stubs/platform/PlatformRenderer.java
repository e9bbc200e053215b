// Stand-in for the platform sprite renderer: no GL, it only keeps its target.
package platform;

import render.Renderer;
import rs.lib.mp.pixi.MpPixiRenderer;
import rs.lib.mp.pixi.RegionAtlas;

public class PlatformRenderer implements Renderer {
    private final MpPixiRenderer renderer;
    private RegionAtlas target;

    public PlatformRenderer(MpPixiRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setTarget(RegionAtlas target) {
        this.target = target;
    }

    @Override
    public void dispose() {
        target = null;
    }
}
