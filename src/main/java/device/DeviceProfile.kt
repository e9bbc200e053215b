package device

/**
 * Tablets are devices whose smallest screen side is at least 600 dp.
 */
class DeviceProfile(smallestWidthDp: Int) {
    val isTablet = smallestWidthDp >= 600

    val isPhone: Boolean
        get() = !isTablet

    companion object {
        @JvmField
        var current = DeviceProfile(0)
    }
}
