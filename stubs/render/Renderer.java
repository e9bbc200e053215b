// Stand-in for the platform sprite renderer: no GL, it draws nothing.
package render;

import rs.lib.mp.pixi.RegionAtlas;

public interface Renderer {
    void setTarget(RegionAtlas target);

    void dispose();
}
