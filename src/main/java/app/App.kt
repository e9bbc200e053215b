package app

import android.content.res.Resources
import host.Host
import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.pixi.Stage
import ui.Screen

/**
 * The app's GL side: a stage on the renderer, sized to the display, and the screen on it.
 */
open class App : Host() {
    val renderer = MpPixiRenderer()
    val screen: Screen = createScreen()

    protected open fun createScreen(): Screen {
        val stage = Stage(renderer)
        renderer.root = stage
        val metrics = Resources.getSystem().displayMetrics
        stage.setSize(metrics.widthPixels, metrics.heightPixels)
        return Screen(stage)
    }

    override fun dispose() {
        super.dispose()
        renderer.root?.dispose()
        renderer.dispose()
    }
}
