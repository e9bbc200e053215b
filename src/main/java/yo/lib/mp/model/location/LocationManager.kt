package yo.lib.mp.model.location

import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import yo.lib.mp.model.options.prefs

/**
 * The home location the user picked, kept in the app's settings.
 */
class LocationManager {
    @JvmField
    val onChange = Signal<Event>()

    /**
     * Null until a home is picked.
     */
    fun getFixedHomeId(): String? = prefs("settings").getString("fixedHomeId", null)

    fun selectHome(id: String) {
        // apply() updates the stored value in memory before onChange fires.
        prefs("settings").edit().putString("fixedHomeId", id).apply()
        onChange.dispatch(Event())
    }

    companion object {
        const val CURRENT_LOCATION = "#current"
    }
}
