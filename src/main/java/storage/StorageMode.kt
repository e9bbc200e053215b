/*
 * Storage choices, each carrying the question shown to the user.
 */
package storage

enum class StorageMode(val title: String) {
    MIGRATION("Move your landscapes to the app's storage?")
}
