/*
 * Decides which directory entries LocalFile.list keeps; returning true keeps the file.
 */
package rs.lib.mp.file

interface FileFilter {
    fun accept(file: LocalFile): Boolean
}
