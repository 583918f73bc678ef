/*
 * Holds the casual and power user review configs; construction and copy are module-internal.
 */
package review.config

@ConsistentCopyVisibility
data class FullConfig internal constructor(
  val casualUserConfig: ReviewConfig,
  val powerUserConfig: ReviewConfig
)
