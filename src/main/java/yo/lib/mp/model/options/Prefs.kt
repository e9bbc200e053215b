/*
 * Opens a named SharedPreferences file on the platform context in private mode.
 */
package yo.lib.mp.model.options

import android.content.SharedPreferences
import core.Platform

internal fun prefs(name: String): SharedPreferences = Platform.get().context.getSharedPreferences(name, 0)
