package io.torverel.app.review.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.torverel.app.review.R
import databinding.RatingBarBinding

/**
 * Five-star picker that starts at five stars. The first star is always drawn filled, so the lowest
 * rating a click can give is 1.
 */
class CustomRatingBar(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Called after the stars are redrawn, with a count from 1 to 5.
     */
    interface OnStarClickedListener {
        fun onStarClicked(stars: Int)
    }

    // star click listener
    var onStarClickedListener: OnStarClickedListener? = null

    // view binding for inflated xml layout
    private var binding: RatingBarBinding? = null

    // default rating value
    private var rating = 5

    // initial setup after inflation
    override fun onFinishInflate() {
        // The binding exists only from here on. Until then binding is null and every safe call in
        // setRating and setUpStars does nothing.
        super.onFinishInflate()

        // attach binding using layout inflater
        binding = RatingBarBinding.inflate(LayoutInflater.from(context), this)

        // setup star click actions
        setUpStars()

        // set default rating
        setRating(5)
    }

    // sets visual rating for stars
    private fun setRating(stars: Int) {
        // store current rating
        rating = stars

        // set first star
        binding?.star1?.setImageResource(R.drawable.star_filled)

        // update second star
        if (stars >= 2) binding?.star2?.setImageResource(R.drawable.star_filled)
        else binding?.star2?.setImageResource(R.drawable.star_empty)

        // update third star
        if (stars >= 3) binding?.star3?.setImageResource(R.drawable.star_filled)
        else binding?.star3?.setImageResource(R.drawable.star_empty)

        // update fourth star
        if (stars >= 4) binding?.star4?.setImageResource(R.drawable.star_filled)
        else binding?.star4?.setImageResource(R.drawable.star_empty)

        // update fifth star and label visibility
        if (stars >= 5) {
            // The label is shown only at the full five stars and hidden for any lower rating.
            binding?.star5?.setImageResource(R.drawable.star_filled)
            binding?.labelView?.visibility = View.VISIBLE
        } else {
            binding?.star5?.setImageResource(R.drawable.star_empty)
            binding?.labelView?.visibility = View.GONE
        }
    }

    // binds click listeners to each star
    private fun setUpStars() {
        // create list of star views
        val stars = listOf(
            binding?.star1,
            binding?.star2,
            binding?.star3,
            binding?.star4,
            binding?.star5
        )

        // attach click listener to each star
        stars.forEachIndexed { index, view ->
            view?.setOnClickListener {
                // The index is zero-based, so a tap on the first star (index 0) gives a rating of
                // 1.
                handleStarClick(index, this@CustomRatingBar, it)
            }
        }
    }

    /**
     * The handler has no instance of its own, so the bar is passed in. Being inside the class lets
     * it call the private setRating.
     */
    companion object {

        // handles star click and updates rating ui
        private fun handleStarClick(
            index: Int,
            ratingBarView: CustomRatingBar,
            starView: View
        ) {
            // calculate selected star count
            val starCount = index + 1

            // update visual rating
            ratingBarView.setRating(starCount)

            // trigger listener if assigned
            ratingBarView.onStarClickedListener?.onStarClicked(starCount)
        }
    }
}
