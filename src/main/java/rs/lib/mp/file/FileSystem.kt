package rs.lib.mp.file

/**
 * Where downloads go (downloadRootPath) and a second root searched when a file is not there
 * (extraRootPath, none when null); the program sets both.
 */
object FileSystem {
    /**
     * Defaults to a "download" folder in the JVM temp directory.
     */
    var downloadRootPath: String = java.io.File(System.getProperty("java.io.tmpdir"), "download").path

    var extraRootPath: String? = null
}
