/*
 * An error with an id and message; toString leaves out detail when it is null.
 */
package rs.lib.mp

class RsError(val id: String, val message: String?, val detail: String? = null) {
    override fun toString(): String = "RsError(id=$id, message=$message" + (detail?.let { ", detail=$it" } ?: "") + ")"
}
