/*
 * Looks up a text by key through Translations, and so through Texts.get.
 */
package localization

import i18n.Translations

object LocalizationManager {
    fun get(key: String): String = Translations.translate(key)
}
