package app.appopen

import com.torverel.ivorysdk.core.Ivory_Java

/**
 * The app's keys for third-party SDKs, kept in the Ivory SDK's keystore (its secure config).
 */
object Plan {
    @JvmStatic
    fun getAppsFlyerKey(): String = Ivory_Java.Instance.Keystore.Get("APPSFLYER_DEV_KEY") ?: ""
}
