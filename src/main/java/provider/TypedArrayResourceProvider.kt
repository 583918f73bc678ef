package provider

/**
 * Resource ids read from styled attributes; recycle() when done.
 */
interface TypedArrayResourceProvider {
    fun recycle()

    /**
     * Read every id before recycle(); the values are gone after it.
     */
    fun getResourceId(index: Int): Int
}
