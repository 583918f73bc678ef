/*
 * Lists the rating call-to-action choices, each with a string id, a title string resource and an
 * in-app review flag.
 */
package review.config

import androidx.annotation.StringRes
import io.torverel.app.review.R

enum class RateCta(val id: String, @param:StringRes val titleResId: Int, val inAppReview: Boolean = false) {
  RATE("rate", R.string.cta_rate),
  RATE_US("rate_us", R.string.cta_rate_us),
  RATE_APP("rate_app", R.string.cta_rate_app, true),
  LEAVE_A_RATING("leave_a_rating", R.string.cta_leave_a_rating),
  WRITE_A_REVIEW("write_a_review", R.string.cta_write_a_review),
  ;

  companion object {
    /**
     * Returns null when no entry's id matches.
     */
    fun fromId(id: String): RateCta? {
      return entries.find { it.id == id }
    }
  }
}
