/*
 * Returns the text after the first "?" of the URL, so "a?b?c" gives "b?c", or null without one.
 */
package rs.lib.mp.pixi

internal class QueryPartSupplier(val url: String): ()->String? {
    override fun invoke(): String? {
        val queryIndex = url.indexOf("?")
        var query: String? = null
        if (queryIndex != -1) {
            query = url.substring(queryIndex + 1)
        }
        return query
    }

}
