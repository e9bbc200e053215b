/*
 * Local-disk files, where list filters a directory's entries as LocalFile objects.
 */
package rs.lib.mp.file

/**
 * A file on the local disk.
 */
class LocalFile : java.io.File {
    constructor(path: String) : super(path)

    constructor(parent: String?, name: String) : super(parent, name)

    /**
     * This is null when listFiles gives null, for example for a path that is not a directory.
     */
    fun list(filter: FileFilter): List<LocalFile>? = listFiles()?.map { LocalFile(it.path) }?.filter { filter.accept(it) }
}

typealias File = LocalFile
