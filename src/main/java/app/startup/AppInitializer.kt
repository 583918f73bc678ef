package app.startup

import android.content.Context
import app.appopen.AppOpenFlowManager
import app.appopen.PauseSoundHelper
import app.appopen.SdkInitializer
import app.config.RemoteConfig
import email.EmailCollector

/**
 * The last step of the app's start: the SDK's secure config, the app-open upsell rules from the
 * remote config, the launch count for the rating prompt, and the e-mail collection library.
 */
object AppInitializer {
    @JvmStatic
    fun start(context: Context) {
        SdkInitializer.loadSecureConfig(context)
        AppOpenFlowManager.updateConfig(RemoteConfig.appOpenFlowJson())
        PauseSoundHelper.reportLaunch(context)
        EmailCollector.initialize(context)
    }
}
