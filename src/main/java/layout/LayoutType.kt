package layout

/**
 * Where a promo is shown: the horizontal carousel or the full-screen newsfeed list.
 */
enum class LayoutType {
    CAROUSEL,
    NEWSFEED;

    /**
     * The analytics page_type of this layout, e.g. "carousel".
     */
    fun pageType(): String = name.lowercase()

    /**
     * The form stored in fragment arguments; fromKey reads it back.
     */
    fun toKey(): String = name

    companion object {
        /**
         * A null or unknown key gives null.
         */
        fun fromKey(key: String?): LayoutType? = values().find { it.name == key }
    }
}
