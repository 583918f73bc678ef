/*
 * Turns a JSON string into a FullConfig by parsing the casual and power user sections into
 * ReviewConfig objects. Optional keys fall back to per-tier defaults: casual uses 2 actions,
 * pre-prompt on and no in-app library, while power uses 25, pre-prompt off and the in-app library
 * on. Parse failures become IllegalArgumentException carrying the offending JSON text.
 */
package review.config

import org.json.JSONObject

// Either retrieves the config from raw JSON, or sets default values
object ReviewConfigParser {
  fun parseFullConfig(json: String): FullConfig {
    val jsonObject = try {
      JSONObject(json)
    } catch (e: Throwable) {
      throw IllegalArgumentException("Invalid JSON? $json", e)
    }

    // getJSONObject runs outside the try, so a missing section throws JSONException rather than
    // IllegalArgumentException.
    val casualUserConfig = jsonObject.getJSONObject("casual_user_config").let {
      try {
        parseConfig(it, 2, true, false)
      } catch (e: Throwable) {
        throw IllegalArgumentException("Invalid JSON? $it", e)
      }
    }

    val powerUserConfig = jsonObject.getJSONObject("power_user_config").let {
      try {
        parseConfig(it, 25, false, true)
      } catch (e: Throwable) {
        throw IllegalArgumentException("Invalid JSON? $it", e)
      }
    }

    return FullConfig(casualUserConfig, powerUserConfig)
  }

  private fun parseConfig(
    nestedJsonObject: JSONObject,
    defaultCoreActionsCounter: Int,
    defaultShowPrePrompt: Boolean,
    defaultUseInAppRatingLibrary: Boolean
  ): ReviewConfig {
    val coreActionTriggers = mutableListOf<String>()
    // core_action_triggers is required and has no default; the array order is kept.
    nestedJsonObject.getJSONArray("core_action_triggers").let { array ->
      for (i in 0 until array.length()) {
        coreActionTriggers.add(array.getString(i))
      }
    }

    val coreActionsCounter = if (nestedJsonObject.has("core_actions_counter")) {
      nestedJsonObject.getInt("core_actions_counter")
    } else {
      defaultCoreActionsCounter
    }

    val showPrePrompt = if (nestedJsonObject.has("show_pre_prompt")) {
      nestedJsonObject.getBoolean("show_pre_prompt")
    } else {
      defaultShowPrePrompt
    }

    val useInAppRatingLibrary = if (nestedJsonObject.has("use_in_app_reviews_library")) {
      nestedJsonObject.getBoolean("use_in_app_reviews_library")
    } else {
      defaultUseInAppRatingLibrary
    }

    val prePromptSessionsCoolDown: Int
    val prePromptCoreActionsCoolDown: Int
    val prePromptShowCap: Int
    val prePromptRateCta: RateCta
    val prePromptStyle: String

    // With the pre-prompt on, all five pre-prompt keys are required. An unknown CTA id falls back
    // to RATE.
    if (showPrePrompt) {
      prePromptSessionsCoolDown = nestedJsonObject.getInt("pre_prompt_sessions_cooldown")
      prePromptCoreActionsCoolDown = nestedJsonObject.getInt("pre_prompt_core_actions_cooldown")
      prePromptShowCap = nestedJsonObject.getInt("pre_prompt_show_cap")
      prePromptRateCta = RateCta.fromId(nestedJsonObject.getString("pre_prompt_rate_cta"))
        ?: RateCta.RATE
      prePromptStyle = nestedJsonObject.getString("pre_prompt_style")
    } else {
      prePromptSessionsCoolDown = 0
      prePromptCoreActionsCoolDown = 0
      prePromptShowCap = 0
      // With the pre-prompt off, the fields are filled with placeholders: zero counts, the first
      // RATE entry and style "1".
      prePromptRateCta = RateCta.entries.first()
      prePromptStyle = "1"
    }

    return ReviewConfig(
      coreActionTriggers = coreActionTriggers,
      coreActionsCounter = coreActionsCounter,
      showPrePrompt = showPrePrompt,
      useInAppRatingLibrary = useInAppRatingLibrary,
      prePromptStyle = prePromptStyle,
      prePromptSessionsCoolDown = prePromptSessionsCoolDown,
      prePromptCoreActionsCoolDown = prePromptCoreActionsCoolDown,
      prePromptShowCap = prePromptShowCap,
      prePromptRateCta = prePromptRateCta
    )
  }
}
