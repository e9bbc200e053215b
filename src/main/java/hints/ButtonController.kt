package hints

import i18n.Texts
import rs.lib.mp.pixi.DisplayContainer
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.LocationManager

/**
 * A location button in the middle of the screen: pressing it makes the current location the home.
 */
class ButtonController(private val root: DisplayContainer) {
    fun show() {
        val button = HintButton(Texts.get("Use my location")) {
            YoModel.locationManager.selectHome(LocationManager.CURRENT_LOCATION)
        }
        button.x = ((root.stage?.width ?: 0) - button.width) / 2
        button.y = ((root.stage?.height ?: 0) - button.height) / 2
        root.addChild(button)
    }
}
