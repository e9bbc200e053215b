package core

/**
 * Collects values about a failure and logs them with the error.
 */
object ErrorReporter {
    /**
     * Keeps insertion order, so values are logged in the order they were put.
     */
    private val values = LinkedHashMap<String, Any?>()

    fun putString(key: String, value: String?) = values.put(key, value)

    fun putBoolean(key: String, value: Boolean) = values.put(key, value)

    fun putInt(key: String, value: Int) = values.put(key, value)

    @JvmStatic
    fun report(e: Throwable) {
        // After each report the values are cleared, so the next failure starts with none.
        Log.error("$e $values")
        values.clear()
    }
}
