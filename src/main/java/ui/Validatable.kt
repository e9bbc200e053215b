/*
 * Marks a view that has a height and lays itself out again when validate is called.
 */
package ui

interface Validatable {
    val height: Float

    fun validate()
}
