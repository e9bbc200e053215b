/*
 * Translates a key through Texts.get, which gives back the key itself when no translation exists.
 */
package i18n

object Translations {
    fun translate(key: String): String = Texts.get(key)
}
