/*
 * Holds the carousel row and exposes its carousel view, which the adapter keeps so it can pause
 * and resume it.
 */
package ui.soundlist

import android.view.View
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.custommix.CustomMixTrumpetCarousel

class CarouselViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Uses the inflated root when it is itself the carousel, otherwise finds the child by id.
     */
    val carousel: CustomMixTrumpetCarousel =
        (itemView as? CustomMixTrumpetCarousel) ?: itemView.findViewById(R.id.carousel)
}
