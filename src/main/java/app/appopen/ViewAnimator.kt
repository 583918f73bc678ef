/*
 * Hides each view in a list, then fades the non-null ones in one after another, 50 ms apart, and
 * marks each one visible when its fade ends.
 */
@file:JvmName("ViewAnimator")

package app.appopen

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import net.zentetor.zentetor.R

private const val DELAY_DISTANCE = 50L

fun List<View?>.animateViewsIn() {
    forEach { it?.visibility = View.INVISIBLE }

    var delay = 0L

    // Nulls are dropped before timing, so they take no delay slot: three views start at 0, 50 and
    // 100 ms.
    filterNotNull().forEach { view ->
        view.postDelayed(
            {
                startFadeIn(view)
            },
            delay
        )

        delay += DELAY_DISTANCE
    }
}

private fun startFadeIn(view: View) {
    val animation = AnimationUtils.loadAnimation(
        view.context,
        R.anim.nm_fade_in
    )
    animation.setAnimationListener(FadeInEndListener(view))
    view.startAnimation(animation)
}

class FadeInEndListener(private val view: View) : SimpleAnimationListener() {

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.VISIBLE
    }
}
