package review.config

/*
 * Retrieves a config based on the number of core actions completed.
 * Returns null if the config conditions are not met
 * */
internal fun selectConfig(count: Long, configs: FullConfig): ReviewConfig? {
  val powerUserCount = configs.powerUserConfig.coreActionsCounter
  val casualUserCount = configs.casualUserConfig.coreActionsCounter

  // The power threshold is checked first. With 2 and 25, a count of 30 picks power, 5 picks
  // casual, and 1 gives null.
  return if (count >= powerUserCount) {
    configs.powerUserConfig
  } else if (count >= casualUserCount) {
    configs.casualUserConfig
  } else {
    null
  }
}
