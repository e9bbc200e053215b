package gl

import rs.lib.mp.pixi.Stage
import view.MainView

/**
 * The app's screen drawn on the stage; guides add to its root, the main view.
 */
class GlScreen(val stage: Stage, val mainView: MainView) : ui.Screen(mainView)
