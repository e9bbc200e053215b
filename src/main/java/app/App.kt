/*
 * Builds the GL side in the order the fields are written: the renderer, the display density stored
 * in DeviceInfo, the landscape, and then the screen. The screen's stage becomes the renderer's
 * root and holds the landscape inside the main view. The landscape is then attached and set
 * playing, and the ui atlas loads as a task. Only a successful load stores uiAtlas and, in the
 * first session, starts the tutorial. dispose tears down what was built, the stage before the
 * renderer.
 */
package app

import android.content.res.Resources
import app.guide.landscape.TutorialTimeSwipeController
import device.DeviceInfo
import device.DeviceProfile
import gl.GlScreen
import host.Host
import i18n.I18n
import java.util.Locale
import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.pixi.RegionAtlas
import rs.lib.mp.pixi.Stage
import rs.lib.mp.pixi.TextureAtlasLoadTask
import rs.lib.mp.task.Task
import ui.Screen
import view.MainView
import yo.lib.mp.gl.landscape.core.createLandscape
import yo.lib.mp.model.options.GeneralSettings

/**
 * The app's GL side: a stage on the renderer, sized to the display, and the screen on it; the ui
 * atlas, then the time-swipe tutorial in the first session; the landscape in the main view.
 */
open class App : Host() {
    val renderer = MpPixiRenderer()

    init {
        // Set here, before the landscape and screen below are created, because Kotlin runs
        // initializers in the order they are written.
        DeviceInfo.dpi = Resources.getSystem().displayMetrics.densityDpi
    }

    val landscape = createLandscape(renderer)
    /**
     * Must come after landscape, because createScreen adds landscape.container to the main view.
     */
    val screen: Screen = createScreen()
    lateinit var uiAtlas: RegionAtlas
    var tutorial: TutorialTimeSwipeController? = null
        private set

    private val uiAtlasTask = TextureAtlasLoadTask(renderer, "ui/ui", 1)

    init {
        landscape.attach()
        landscape.setPlay(true)
        // After a failed load, uiAtlas stays uninitialized and reading it throws; no tutorial
        // starts.
        uiAtlasTask.onFinishCallback = Task.FinishCallback { if (uiAtlasTask.isSuccess) onUiAtlas(uiAtlasTask.atlas) }
        uiAtlasTask.start()
    }

    fun getGlScreen(): GlScreen = screen as GlScreen

    private fun createScreen(): Screen {
        val stage = Stage(renderer)
        renderer.root = stage
        val resources = Resources.getSystem()
        val metrics = resources.displayMetrics
        stage.uiManager.dpiScale = metrics.density
        DeviceProfile.current = DeviceProfile(resources.configuration.smallestScreenWidthDp)
        I18n.setLocale(Locale.getDefault())
        stage.setSize(metrics.widthPixels, metrics.heightPixels)
        val mainView = MainView(stage, getModel().momentModel.moment)
        stage.addChild(mainView)
        mainView.landscapeView.content.addChild(landscape.container)
        // the landscape's horse areas span 800 vector units across
        landscape.container.scale = metrics.widthPixels / 800f
        return GlScreen(stage, mainView)
    }

    private fun onUiAtlas(atlas: RegionAtlas) {
        uiAtlas = atlas
        if (GeneralSettings.getActivitySessionCount() == 1L) {
            tutorial = TutorialTimeSwipeController(this).apply { start() }
        }
    }

    override fun dispose() {
        super.dispose()
        uiAtlasTask.cancel()
        tutorial?.destroy()
        landscape.dispose()
        renderer.root?.dispose()
        // The stage, as the renderer's root, is disposed before the renderer it was made on.
        renderer.dispose()
    }
}
