package assets

class AssetManager {
    /**
     * Art size per dp: the ui art is drawn at 1 px per dp.
     */
    val scale = 1f

    companion object {
        @JvmField
        val instance = AssetManager()
    }
}
