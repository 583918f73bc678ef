package provider

/**
 * Screen measurements in pixels.
 */
interface ScreenInfoProvider {
    /**
     * Height in pixels of the system navigation bar.
     */
    val navigationBarHeight: Int

    /**
     * Full screen height in pixels.
     */
    fun getScreenHeight(): Int
}
