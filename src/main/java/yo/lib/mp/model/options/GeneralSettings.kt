package yo.lib.mp.model.options

/**
 * What the app records about itself (not user choices).
 */
object GeneralSettings {
    private val prefs get() = prefs("settings")

    @JvmStatic
    fun getActivitySessionCount(): Long = prefs.getLong("activitySessionCount", 0)

    @JvmStatic
    fun incrementActivitySessionCount() = prefs.edit().putLong("activitySessionCount", getActivitySessionCount() + 1).apply()
}
