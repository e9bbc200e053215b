package hints

import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.RsEvent
import rs.lib.mp.pixi.SizedDisplayObject

/**
 * A pressable label on the GL screen; a touch released on it presses it.
 */
class HintButton(text: String, private val onPress: () -> Unit) : DisplayObject(), SizedDisplayObject {
    override var width = 240f
    override var height = 60f

    init {
        name = text
        interactive = true
    }

    override fun wantHitTest() = true

    override fun hitTest(x: Float, y: Float) = x in 0f..width && y in 0f..height

    override fun motion(event: RsEvent) {
        if (event.type() == 1 && hit) onPress()
    }
}
