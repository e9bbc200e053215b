/*
 * Builds the main GL tree and keeps it fitted to the stage. The stage's size signal drives layout,
 * which sizes the landscape, top bar and both panels from the stage's pixel size, places the toast
 * and then fires onAfterLayout. All sizes are dp values times the dpi scale. showToast adds the
 * toast, fades it in and restarts its timer, whose tick fades it out.
 */
package view

import panel.PanelView
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import rs.lib.mp.gl.display.GlDisplayObject
import rs.lib.mp.pixi.DisplayContainer
import rs.lib.mp.pixi.Stage
import rs.lib.mp.time.Moment
import time.Timer
import ui.TextStyle
import ui.UiButton
import widget.HeaderView

/**
 * The app's GL screen content over the whole stage: the landscape, the top bar (header and LIVE
 * button), the top panel and the bottom bar. It lays out on each stage size change, then fires
 * onAfterLayout. In landscape orientation the bottom bar's panel sits at the top right.
 */
class MainView(private val glStage: Stage, moment: Moment) : DisplayContainer() {
    /**
     * Read once at construction, so a later dpiScale change resizes nothing that is already built.
     */
    private val s = glStage.uiManager.dpiScale
    val textStyle = TextStyle(16 * s)
    val onAfterLayout = Signal<Event>()
    val landscapeView = LandscapeView(moment)
    val topBar = TopBar(moment, textStyle)
    val topPanel = PanelView(PanelView.Margin(8 * s)).apply { name = "top-panel" }
    val bottomBar = BottomBar()
    private val toast = UiButton().apply {
        name = "toast"
        setEnabled(false)
        setTextStyle(textStyle)
    }
    /**
     * Reset and restarted by every showToast, so the fade-out follows the latest toast, not the
     * first.
     */
    private val toastTimer = Timer(2000, 1).apply { onTick.add { toast.fadeTo(0f) } }

    init {
        name = "main"
        addChild(landscapeView)
        addChild(topPanel)
        addChild(bottomBar)
        // Added last so the top bar sits above the panels and the landscape in the child order.
        addChild(topBar)
        // sizeEvent carries no value
        @Suppress("UNCHECKED_CAST")
        (glStage.sizeEvent as Signal<Any?>).add { layout() }
    }

    /**
     * Example, portrait, w = 1080, h = 1920, s = 3: the top bar is 1080 x 168, the top panel is
     * 1080 x 192 at y = 168, and the bottom panel is 1080 x 288 with the bottom bar at y = 1920 -
     * 288 = 1632.
     */
    private fun layout() {
        val w = glStage.getPixelWidth().toFloat()
        val h = glStage.getPixelHeight().toFloat()
        landscapeView.setSize(w, h)
        topBar.layout(w, 56 * s)
        val panel = bottomBar.panel
        if (glStage.isPortrait) {
            topPanel.setSize(w, 64 * s)
            panel.setSize(w, 96 * s)
            // Reads panel.height after the setSize above, so the bar's bottom edge meets the
            // stage's bottom edge.
            bottomBar.y = h - panel.height
            panel.y = 0f
        } else {
            // Landscape: each panel takes half the width, the top one on the left and the bottom
            // one shifted right, both just under the top bar.
            topPanel.setSize(w / 2, 64 * s)
            panel.setSize(w / 2, 96 * s)
            bottomBar.y = 0f
            panel.x = w / 2
            panel.y = topBar.height
        }
        // topBar.height comes from the topBar.layout call above, which sets it to 56 * s.
        topPanel.y = topBar.height
        placeToast()
        onAfterLayout.dispatch(Event())
    }

    fun showToast(text: String) {
        toast.setText(text)
        toast.alpha = 0f
        toast.fadeTo(1f)
        addChild(toast)
        placeToast()
        toastTimer.reset()
        toastTimer.start()
    }

    private fun placeToast() {
        // apply runs before width and height are read so that the placement uses the current text.
        toast.apply()
        toast.x = (glStage.getPixelWidth() - toast.width) / 2
        // Centred horizontally and 16 dp above the 96 dp bottom-panel height; for h = 1920, s = 3
        // and a toast 120 high, y = 1920 - 288 - 120 - 48 = 1464.
        toast.y = glStage.getPixelHeight() - 96 * s - toast.height - 16 * s
    }

    class TopBar(moment: Moment, style: TextStyle) : GlDisplayObject() {
        val header = HeaderView(moment, style).apply { name = "header" }
        val liveButton = UiButton().apply {
            name = "live-button"
            setText("LIVE")
            setTextStyle(style)
            onClick.add { moment.setLive() }
        }

        init {
            name = "top-bar"
            addChild(header)
            addChild(liveButton)
        }

        /**
         * Right-aligns LIVE with a gap of h / 8 (21 px when h = 168) and gives the header all the
         * width to its left.
         */
        fun layout(w: Float, h: Float) {
            setSize(w, h)
            liveButton.apply()
            liveButton.x = w - liveButton.width - h / 8
            liveButton.y = (h - liveButton.height) / 2
            header.setSize(liveButton.x, h)
            header.validate()
        }
    }

    class BottomBar : DisplayContainer() {
        val panel = PanelView(PanelView.Margin(0f)).apply { name = "bottom-panel" }

        init {
            name = "bottom-bar"
            addChild(panel)
        }
    }
}
