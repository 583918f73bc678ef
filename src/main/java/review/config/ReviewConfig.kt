/*
 * Holds one user tier's review settings: trigger actions, action threshold, pre-prompt options,
 * cooldowns and show cap.
 */
package review.config

@ConsistentCopyVisibility
data class ReviewConfig internal constructor(
  val coreActionTriggers: List<String>,
  val coreActionsCounter: Int,
  val showPrePrompt: Boolean,
  val useInAppRatingLibrary: Boolean,
  val prePromptStyle: String,
  val prePromptSessionsCoolDown: Int,
  val prePromptCoreActionsCoolDown: Int,
  val prePromptShowCap: Int,
  val prePromptRateCta: RateCta
)
