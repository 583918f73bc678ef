package app.appopen

import android.view.animation.Animation

/**
 * An animation listener whose callbacks do nothing unless overridden.
 */
open class SimpleAnimationListener : Animation.AnimationListener {
    /**
     * Subclasses override only the callbacks they need, and the rest stay no-ops.
     */
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
