package core

object Config {
    /**
     * Beta builds report and throw where release builds go on quietly.
     */
    var isBeta = false

    /**
     * A read-only view of isBeta.
     */
    val beta: Boolean
        get() = isBeta
}
