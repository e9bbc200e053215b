package yo.lib.mp.model.options

/**
 * When the offers come: the session count of the next offer (-1 never) and the last wait.
 */
object GeneralOptions {
    private val prefs get() = prefs("options")
    private val firstOffer = mapOf("sale" to 10L, "photoLandscape" to 5L)
    private val firstDelta = mapOf("sale" to 3L, "photoLandscape" to 0L)

    var wasPhotoLandscapeMade: Boolean
        get() = prefs.getBoolean("wasPhotoLandscapeMade", false)
        set(value) = prefs.edit().putBoolean("wasPhotoLandscapeMade", value).apply()

    @JvmStatic
    fun getNextOfferLaunchCount(offer: String): Long = prefs.getLong("nextOffer.$offer", firstOffer[offer] ?: -1)

    @JvmStatic
    fun setNextOfferLaunchCount(offer: String, value: Long) = prefs.edit().putLong("nextOffer.$offer", value).apply()

    @JvmStatic
    fun getOfferLaunchDelta(offer: String): Long = prefs.getLong("offerDelta.$offer", firstDelta[offer] ?: 0)

    @JvmStatic
    fun setOfferLaunchDelta(offer: String, value: Long) = prefs.edit().putLong("offerDelta.$offer", value).apply()
}
