package i18n

import java.util.Locale

/**
 * The app's texts: keys are the English texts, the only language shipped.
 */
object Texts {
    private var locale = Locale.getDefault().toString()

    @JvmStatic
    fun setLocale(value: String) {
        locale = value
    }

    @JvmStatic
    fun getLocale(): String = locale

    /**
     * "uk_UA" gives "uk".
     */
    @JvmStatic
    fun getLanguage(locale: String): String = locale.substringBefore('_').substringBefore('-').lowercase()

    /**
     * Null when the current language has no translation of the key.
     */
    @JvmStatic
    fun find(key: String): String? = if (getLanguage(locale) == "en") key else null

    @JvmStatic
    fun get(key: String): String = find(key) ?: key

    @JvmStatic
    fun format(key: String, vararg args: String): String {
        var text = get(key)
        // Placeholders are filled in order; for example, "{0} of {1}" with "2","5" gives "2 of 5".
        // An argument containing "{1}" would be replaced again.
        args.forEachIndexed { i, arg -> text = text.replace("{$i}", arg) }
        return text
    }
}
