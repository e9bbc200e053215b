/*
 * Records app bookkeeping in the settings preferences file.
 */
package yo.lib.mp.model.options

/**
 * What the app records about itself (not user choices).
 */
object GeneralSettings {
    private val prefs get() = prefs("settings")

    @JvmStatic
    fun getActivitySessionCount(): Long = prefs.getLong("activitySessionCount", 0)

    @JvmStatic
    fun isLandscapeMovedToStorage(): Boolean = prefs.getBoolean("landscapeMovedToStorage", false)

    @JvmStatic
    fun setLandscapeMovedToStorage(value: Boolean) = prefs.edit().putBoolean("landscapeMovedToStorage", value).apply()

    /**
     * Reads the stored count and writes back one more, so 4 becomes 5 and a first call stores 1.
     */
    @JvmStatic
    fun incrementActivitySessionCount() = prefs.edit().putLong("activitySessionCount", getActivitySessionCount() + 1).apply()
}
