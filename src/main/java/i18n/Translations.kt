package i18n

/**
 * The app ships English only: a key is its own text.
 */
object Translations {
    fun translate(key: String): String = key
}
