package i18n

import android.text.TextUtils
import android.view.View
import java.util.Locale
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal

/**
 * The app's language as the GL side sees it: texts, the reading direction, and a signal when they
 * change.
 */
object I18n {
    @JvmField
    val onChange = Signal<Event>()

    @JvmField
    var rtl = false

    @JvmStatic
    fun get(key: String): String = Texts.get(key)

    fun setLocale(locale: Locale) {
        // Texts gets the Locale.toString form, such as "uk_UA".
        Texts.setLocale(locale.toString())
        rtl = TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
        // Dispatched on every call, even when the locale is unchanged.
        onChange.dispatch(Event())
    }
}
