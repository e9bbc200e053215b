/*
 * A global switch for debug behaviour, off by default.
 */
package rs.lib.mp.pixi

object PixiDebug {
    var enabled = false
}
