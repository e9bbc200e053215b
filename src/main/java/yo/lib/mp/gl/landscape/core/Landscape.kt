package yo.lib.mp.gl.landscape.core

import rs.lib.mp.pixi.DisplayContainer
import rs.lib.mp.pixi.MpPixiRenderer
import walking.horses.HorseArea
import walking.horses.WalkingHorsesPart

/**
 * The root part: it holds the renderer, the context and the display that its parts draw into.
 * Vector units are display units.
 */
class Landscape(private val renderer: MpPixiRenderer) : LandscapePart("landscape") {
    val container = DisplayContainer().apply { name = "landscape" }
    private val context = LandscapeContext(this)

    init {
        // The root is its own landscape, so parts added later are initialised at once.
        init(this)
    }

    override fun getRenderer(): MpPixiRenderer = renderer

    override fun getContext(): LandscapeContext = context

    /**
     * The root scale is 1, so vector units are display units.
     */
    override fun getVectorScale(): Float = 1f

    override fun doDispose() {
        container.dispose()
    }
}

/**
 * The app's landscape: horses and cows walk two meadow strips, one each way.
 */
fun createLandscape(renderer: MpPixiRenderer): Landscape = Landscape(renderer).apply {
    // The second strip runs from 760 back to 40, so its animals walk mirrored.
    add(WalkingHorsesPart("horses").apply { areas = arrayListOf(HorseArea(40f, 760f, 500f), HorseArea(760f, 40f, 540f)) })
}
