/*
 * Pairs an app name with its package; construction and copy are module-internal.
 */
package review.config

@ConsistentCopyVisibility
data class AppInfo internal constructor(
  val appName: String,
  val appPackage: String
)
