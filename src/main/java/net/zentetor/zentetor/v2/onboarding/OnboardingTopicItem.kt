package net.zentetor.zentetor.v2.onboarding

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class OnboardingTopicItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Square item: the width spec is used for both dimensions
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // heightMeasureSpec is ignored, so any height set in the layout has no effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
