package rating.prompt

import android.graphics.Color

/**
 * Colors are ARGB ints and rateButtonBackground is a drawable resource id. The defaults give white
 * background and black title.
 */
data class RatingPromptStyle(
    /** Background color for the dialog */
    val backgroundColor: Int = Color.WHITE,
    /** Color of the title text **/
    val titleColor: Int = Color.BLACK,
    /** Background for the "Rate" button **/
    val rateButtonBackground: Int = io.torverel.app.review.R.drawable.c,
    /** Optional tint color for the [rateButtonBackground]. If null, will not be tinted */
    val rateButtonTintColor: Int? = null,
    /** Text color for the "Rate" button **/
    val rateButtonTextColor: Int = Color.WHITE,
    /** Text color for the "Not now" button **/
    val notNowTextColor: Int = Color.parseColor("#838383"),
)
