/*
 * Holds one Moment, exposed as a plain field for Java callers.
 */
package yo.lib.mp.model

import rs.lib.mp.time.Moment

class MomentModel {
    @JvmField
    val moment = Moment()
}
