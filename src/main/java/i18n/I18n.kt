package i18n

import android.text.TextUtils
import android.view.View
import java.util.Locale
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal

/**
 * The app's language: its texts are written in English, the only language shipped, so a text is
 * its own key; the locale decides the direction.
 */
object I18n {
    @JvmField
    val onChange = Signal<Event>()

    @JvmField
    var rtl = false

    @JvmStatic
    fun get(key: String): String = key

    fun setLocale(locale: Locale) {
        rtl = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
        onChange.dispatch(Event())
    }
}
