/*
 * A RecyclerView that turns on vertical fading edges when built, with a fade length of four times
 * the padding_card dimension in pixels.
 */
package net.zentetor.zentetor.v2.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose top and bottom edges fade out.
 */
class FadingEdgeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    init {
        isVerticalFadingEdgeEnabled = true
        // Example: a padding_card of 12 px gives a 48 px fade.
        setFadingEdgeLength(resources.getDimensionPixelSize(net.zentetor.zentetor.R.dimen.padding_card) * 4)
    }
}
