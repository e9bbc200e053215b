package rs.lib.mp.file

/**
 * A name without a dot comes back whole; only the last extension is cut.
 */
object FileUtils {
    /**
     * The versioned name without its extension: "trees_3_v=2.bin" gives "trees_3_v=2".
     */
    fun extractVersion(name: String): String = name.substringBeforeLast('.')
}
