package ui

/**
 * Ui metrics and colours of a stage: pixels per dp and the theme.
 */
class UiManager {
    /**
     * Pixels per dp; it stays 1 until set, so sizes in dp are then pixels.
     */
    var dpiScale = 1f

    val theme = Theme(0xffffff)

    class Theme(val textColor: Int)
}
