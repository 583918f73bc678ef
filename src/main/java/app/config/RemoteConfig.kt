package app.config

import com.torverel.ivorysdk.core.Ivory_Java

/**
 * The app's remote configuration, read through the Ivory SDK's remote configs.
 */
object RemoteConfig {

    private val configs get() = Ivory_Java.Instance.RemoteConfigs

    @JvmStatic
    fun featureOneEnabled(): Boolean = configs.GetBooleanValue("feature_one_enabled", false)

    @JvmStatic
    fun featureTwoEnabled(): Boolean = configs.GetBooleanValue("feature_two_enabled", false)

    @JvmStatic
    fun featureThreeEnabled(): Boolean = configs.GetBooleanValue("feature_three_enabled", false)

    @JvmStatic
    fun prestitialEnabled(): Boolean = configs.GetBooleanValue("prestitial_enabled", false)

    /** How long Trumpet waits for its ads, in seconds. */
    @JvmStatic
    fun getTimeoutSeconds(): Long = configs.GetLongValue("trumpet_timeout_seconds", 5)

    @JvmStatic
    fun getAdLoadLimit(): Int = configs.GetLongValue("trumpet_ad_load_limit", 3).toInt()

    /** The subscription tray's configuration JSON for the upgrade screen. */
    @JvmStatic
    fun upgradeJson(): String = configs.GetStringValue("upgrade_config")

    /** The rating prompt's configuration JSON. */
    @JvmStatic
    fun getConfigString(): String = configs.GetStringValue("review_config")

    /** The app-open and app-resume upsell frequencies for AppOpenFlowManager. */
    @JvmStatic
    fun appOpenFlowJson(): String = configs.GetStringValue("app_open_flow_config")
}
