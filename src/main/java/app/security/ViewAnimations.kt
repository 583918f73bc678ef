/*
 * Fades a view to full opacity over 200 ms and marks it visible only when the animation ends.
 */
package app.security

import android.view.View

object ViewAnimations {
    @JvmStatic
    fun fadeIn(view: View) {
        view.animate()
            .alpha(1f)
            .setDuration(200)
            .withEndAction {
                view.visibility = View.VISIBLE
            }
            .start()
    }
}
