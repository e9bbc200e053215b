package rs.lib.mp.pixi

/**
 * What a sprite-tree load leaves to render: its atlas.
 */
class RenderSession(val atlas: RegionAtlas) {
    /**
     * Disposing the session disposes its atlas, so nothing else should still use that atlas.
     */
    fun dispose() = atlas.dispose()
}
