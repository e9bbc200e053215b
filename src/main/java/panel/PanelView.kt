package panel

import rs.lib.mp.gl.display.GlDisplayObject
import ui.Validatable

/**
 * A bar's panel; its parent's layout sizes it, and margin is the gap kept below it.
 */
class PanelView(val margin: Margin) : GlDisplayObject(), Validatable {
    class Margin(val bottom: Float)

    /**
     * Nothing to validate; the parent's layout does the sizing.
     */
    override fun validate() = Unit
}
