/*
 * Provides screen height and navigation bar height from the context's resources for the
 * ScreenInfoProvider interface.
 */
package app.ui.display

import android.content.Context
import android.graphics.Point
import provider.ScreenInfoProvider

class DisplayInfo(private val mContext : Context) : ScreenInfoProvider {

    /**
     * Rebuilt from the current displayMetrics on each access, so the values follow the current
     * configuration.
     */
    private val screenSize : Point get() =
        Point().apply {
            val metrics = mContext.resources.displayMetrics
            x = metrics.widthPixels
            y = metrics.heightPixels
        }

    override val navigationBarHeight: Int
        get() {
            // Platform dimension; 0 when the system does not define it.
            val identifier = mContext.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (identifier > 0) mContext.resources.getDimensionPixelSize(identifier) else 0
        }

    override fun getScreenHeight() : Int {
        return screenSize.y
    }
}
