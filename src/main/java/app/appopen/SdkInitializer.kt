/*
 * Coordinates start-up of the Ivory_Java SDK and related services. Callers register work with
 * whenInitialized(); the first such call starts the consent process. When consent returns, the
 * SDKs are initialized on the main thread and all queued callbacks run once. The initializing and
 * initialized flags stop later calls from starting consent again and let calls made after start-up
 * run at once. loadSecureConfig() feeds a raw resource to the SDK and registers a debug-menu
 * listener, and notification messages are turned into shown notifications.
 */
package app.appopen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.subscriptions.SubscriptionEngine
import app.trumpet.Trumpet
import app.notification.NotificationHelper
import com.appsflyer.AppsFlyerLib
import net.zentetor.zentetor.R
import com.torverel.ivorysdk.core.Ivory_Java
import com.torverel.ivorysdk.core.PlatformHelper
import app.deeplink.DeepLinkResolver
import net.zentetor.zentetor.v2.MainActivity
import net.zentetor.zentetor.ads.AdsManager
import net.zentetor.zentetor.v2.MainActivity as MainActivityV2

object SdkInitializer {

    private val mainHandler by lazy {
        android.os.Handler(
            Looper.getMainLooper())
    }

    /**
     * True from the first whenInitialized() call until initializeSdks() runs. Calls made in that
     * window only queue their callback.
     */
    private var initializing = false
    private var initialized = false
    /**
     * playPassForced mirrors the stored preference. restartNeeded becomes true once the debug
     * checkbox changes that value during this run.
     */
    private var playPassForced = false
    private var restartNeeded = false

    /**
     * Callbacks waiting for start-up; they are drained in queue order and then cleared by
     * initializeSdks().
     */
    private val pendingInitCallbacks = mutableListOf<() -> Unit>()

    @JvmStatic
    fun emitEvent(event: String) {
        Ivory_Java.Instance.Events.Emit(event)
    }

    @JvmStatic
    fun loadSecureConfig(context: Context) {
        try {
            val inputStream = context.resources.openRawResource(R.raw.secure_config)
            val bytes = inputStream.readBytes()
            inputStream.close()
            val secrets = String(bytes, Charsets.UTF_8)
            // If reading or loading throws, the exception is swallowed and initDebugMenu() is
            // never reached.
            Ivory_Java.Instance.LoadSecureConfig(secrets)
            initDebugMenu()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun whenInitialized(onCompletion: () -> Unit) {
        if (initialized) {
            onCompletion.invoke()
            return
        }

        pendingInitCallbacks.add(onCompletion)
        if (initializing) return

        initializing = true
        // The context may be null when no activity is available; it is passed through unchanged to
        // initializeSdks().
        val activity = PlatformHelper.Instance.GetActivity()
        val context = activity?.applicationContext

        PlatformHelper.Instance.StartConsentProcess { status ->
            onConsentResult(context, status)
        }
    }

    private fun onConsentResult(context: Context?, status: String?) {
        // The consent status is ignored: initialization is posted to the main looper whatever the
        // answer was.
        mainHandler.post {
            initializeSdks(context)
        }
    }

    private fun initializeSdks(context: Context?) {
        // The flags flip before any SDK call, so a whenInitialized() call made from inside a
        // callback runs at once instead of queuing.
        initializing = false
        initialized = true

        if (AdsManager.isAdsEnabled())
            Ivory_Java.Instance.Ads.Initialize()

        Ivory_Java.Instance.Analytics.Initialize()
        initNotifications(context)
        Ivory_Java.Instance.Profilers.Initialize()

        // The AppsFlyer call needs a non-null context; a null one throws here, after the flags are
        // already set.
        AppsFlyerLib.getInstance().init(Plan.getAppsFlyerKey(), null, context!!)
        AppsFlyerLib.getInstance().start(context)

        // Queued callbacks run in the order they were added, all on the main thread.
        for (callback in pendingInitCallbacks) {
            callback.invoke()
        }

        pendingInitCallbacks.clear()
    }

    private fun initDebugMenu() {
        playPassForced = Preferences.getPlayPassForced()
        restartNeeded = false

        Ivory_Java.Instance.Events.SystemAddRemovableListener(
            Ivory_Java.SystemEvents.DEBUG_RenderDebug
        ) { _, _ ->
            val ivory = Ivory_Java.Instance

            // Evaluated on every debug render. Button actions are posted with runOnUiThread and do
            // nothing if no activity is available.
            if (ivory.Debug.ImGuiButton("Force Subscriptions Engine product")) {
                val androidActivity = PlatformHelper.Instance.GetActivity()
                androidActivity?.runOnUiThread {
                    openSubscriptions(androidActivity)
                }
            }

            if (ivory.Debug.ImGuiButton("Show Trumpet Debug Menu")) {
                val androidActivity = PlatformHelper.Instance.GetActivity()
                androidActivity?.runOnUiThread {
                    openDebugMenu(androidActivity)
                }
            }

            // The checkbox returns its value for this frame. A change is persisted and sets
            // restartNeeded, so the hint text shows from then on.
            val newPlayPassValue = ivory.Debug.ImGuiCheckbox("Force Play Pass", playPassForced)
            if (newPlayPassValue != playPassForced) {
                Preferences.setPlayPassForced(newPlayPassValue)
                playPassForced = newPlayPassValue
                restartNeeded = true
            }

            if(restartNeeded == true) {
                ivory.Debug.ImGuiText("Restart app to apply changes")
            }

            false
        }
    }

    private fun openSubscriptions(activity: Activity) {
        SubscriptionEngine.getOrCreate(activity).preloadProducts(activity)
    }

    private fun openDebugMenu(activity: Activity) {
        Trumpet.getOrCreateInstance(activity).clearCache(activity)
    }

    private fun initNotifications(context: Context?) {
        Ivory_Java.Instance.Notifications.Initialize()
        Ivory_Java.Instance.Events.AddSystemEventListener(
            Ivory_Java.SystemEvents.NOTIFICATIONS_MESSAGE_Received
        ) { _, message ->
            if (context == null) return@AddSystemEventListener
            val notificationData = NotificationHelper.parseNotificationData(message)
                ?: return@AddSystemEventListener

            val action = notificationData.clickAction
            // A missing or blank click action, or one that neither resolver maps, falls back to a
            // main-activity intent whose class is picked by the legacy-UI preference branch.
            val intent = if (action.isNullOrBlank()) {
                null
            } else {
                DeepLinkResolver.resolveIntent(context, action)
                    ?: NotificationHelper.createDeeplinkIntent(context, action)
            }
                ?: if (Preferences.getBoolean(Preferences.KEY_LEGACY_UI)) Intent(
                    context, MainActivity::class.java
                ) else Intent(context, MainActivityV2::class.java)
            NotificationHelper.showNotification(
                context, notificationData, R.drawable.notification_icon,
                context.resources.getColor(R.color.colorAccent), intent
            )
        }
    }

    @JvmStatic
    fun hasPerformanceConsent(): Boolean {
        // True only when the Performance category status equals ConsentGiven; any other status
        // gives false.
        return Ivory_Java.Instance.Consents.GetUserConsentStatus(
            Ivory_Java.ConsentCategory.Performance
        ) == Ivory_Java.ConsentStatus.ConsentGiven
    }

    @JvmStatic
    fun isInitialized() = initialized
}
