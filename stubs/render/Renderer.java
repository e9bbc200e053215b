// Stand-in for the platform sprite renderer: no GL, it only keeps its target.
package render;

import rs.lib.mp.pixi.RegionAtlas;

public interface Renderer {
    void setTarget(RegionAtlas target);

    void dispose();
}
