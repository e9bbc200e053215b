package hints

import i18n.Texts
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.pixi.DisplayContainer
import ui.UiButton
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.LocationManager

/**
 * A location button in the middle of the screen, there until a home is fixed: pressing it makes
 * the current location the home.
 */
class ButtonController(private val root: DisplayContainer) {
    fun show() {
        // The button is not removed by the click itself; it goes when onChange reports a fixed
        // home.
        val locations = YoModel.locationManager
        val button = UiButton().apply {
            name = Texts.get("Use my location")
            setText(name!!)
            apply()
            onClick.add { locations.selectHome(LocationManager.CURRENT_LOCATION) }
        }
        locations.onChange.add(object : EventListener<Event> {
            override fun onEvent(event: Event) {
                // A change that leaves no fixed home keeps the button and the listener.
                if (locations.getFixedHomeId() == null) return
                locations.onChange.remove(this)
                button.dispose()
            }
        })
        // Placed after apply(), so the width is known; when root has no stage, the stage width
        // counts as 0.
        button.x = ((root.stage?.width ?: 0) - button.width) / 2
        button.y = ((root.stage?.height ?: 0) - button.height) / 2
        root.addChild(button)
    }
}
