package device

object DeviceInfo {
    /**
     * The screen density in dots per inch; 160 is Android's baseline.
     */
    @JvmField
    var dpi = 160

    /**
     * A Java-style getter; App sets the real value at start.
     */
    fun getDpi(): Int = dpi
}
