package view

import rs.lib.mp.gl.display.GlDisplayObject
import rs.lib.mp.pixi.DisplayContainer
import rs.lib.mp.pixi.RsEvent
import rs.lib.mp.time.Moment
import yo.lib.mp.gl.landscape.core.SwipeController

/**
 * The landscape area, taking the touches on it; the landscape goes into content.
 */
class LandscapeView(moment: Moment) : GlDisplayObject() {
    val content = DisplayContainer().apply { name = "content" }
    val swipeController = SwipeController(this, moment)

    init {
        name = "landscape"
        interactive = true
        addChild(content)
    }

    /**
     * Always true, so touches on the landscape reach motion() and the swipe controller.
     */
    override fun wantHitTest(): Boolean = true

    override fun motion(event: RsEvent) = swipeController.onTouch(event)
}
