/*
 * Decides when an email-collection UI may appear, shows it, and relays its outcome to listeners.
 * One app-wide instance is stored by initialize and read through sharedInstance, which throws if
 * initialize has not run. The gating methods refuse when the UI is disabled, the user is premium,
 * or that UI type is already showing, as reported by ConsentStore. The show methods pass an
 * EmailCollectionDialog variant to ConsentDialogs. Listener changes and events are posted to the
 * main looper, so the list is changed and walked there in posting order.
 */
package tracking

import analytics.AnalyticsProvider
import analytics.AnalyticsWrapper
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.email.dialog.EmailCollectionDialog
import collection.CollectionConfig
import collection.CollectionUiType
import consent.ConsentDialogs
import consent.ConsentStore
import java.util.ArrayList
import java.util.Collections

class TrackingManager(private val context: Context) {
    interface Listener {
        fun onResult(result: String, collected: Boolean, previouslyCollected: Boolean)
        fun onClosed()
    }

    /**
     * Reading this before setAnalyticsProvider throws UninitializedPropertyAccessException.
     */
    lateinit var analyticsWrapper: AnalyticsWrapper
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * -1 means nothing has been sent yet, and it never equals a positive timestamp.
     */
    private var lastSentTimestamp = -1L
    private val listeners = Collections.synchronizedList(ArrayList<Listener>())

    /**
     * This returns true at most once per timestamp, and only for a positive timestamp that is an
     * exact multiple of a positive interval. For example, with interval 60, timestamp 120 gives
     * true, a repeated 120 gives false, and 130 gives false.
     */
    fun shouldTrigger(interval: Long, currentTimestamp: Long, uiDisabled: Boolean): Boolean = when {
        uiDisabled || isPremium || isUiShowing(CollectionUiType.IN_APP) || (lastSentTimestamp == currentTimestamp) -> false
        ((interval <= 0L) || (currentTimestamp <= 0L) || ((currentTimestamp % interval) != 0L)) -> false
        else -> {
            lastSentTimestamp = currentTimestamp
            true
        }
    }

    /**
     * The add is deferred, but a listener added before postEvent is called still gets that event,
     * because main-looper messages run in the order they were posted.
     */
    @Synchronized fun addListener(listener: Listener) { mainHandler.post { listeners.add(listener) } }

    @Synchronized fun removeListener(listener: Listener) { mainHandler.post { listeners.remove(listener) } }

    @Synchronized fun postEvent(event: Listener.() -> Unit) {
        mainHandler.post {
            listeners.forEach(event)
        }
    }

    fun setAnalyticsProvider(analyticsProvider: AnalyticsProvider) {
        analyticsWrapper = AnalyticsWrapper(analyticsProvider)
    }

    fun showScreen(activity: FragmentActivity, config: CollectionConfig, cancelable: Boolean) = ConsentDialogs.show(
        activity,
        if (cancelable) EmailCollectionDialog.newDismissibleInstance(config) else EmailCollectionDialog.newInstance(config)
    )

    fun showDialog(activity: FragmentActivity, config: CollectionConfig) = ConsentDialogs.show(activity, EmailCollectionDialog.newDialogInstance(config))

    fun showSheet(activity: FragmentActivity, config: CollectionConfig) = ConsentDialogs.show(activity, EmailCollectionDialog.newSheetInstance(config))

    fun canShowPreDiscount(uiDisabled: Boolean): Boolean = !(uiDisabled || isPremium || isUiShowing(CollectionUiType.PRE_DISCOUNT))

    fun canShowOnboarding(uiDisabled: Boolean): Boolean = !(uiDisabled || isPremium || isUiShowing(CollectionUiType.ONBOARDING))

    val isPremium get(): Boolean = ConsentStore.isPremium(context)

    fun isUiShowing(uiType: CollectionUiType): Boolean = ConsentStore.isUiShowing(context, uiType)

    companion object {
        @Synchronized fun initialize(context: Context) {
            // The application context is kept so the static instance does not hold on to an
            // activity.
            instance = TrackingManager(context.applicationContext)
        }

        @SuppressLint("StaticFieldLeak")
        private var instance: TrackingManager? = null

        @get:Synchronized
        val sharedInstance: TrackingManager
            get() {
                if (instance == null) {
                    throw RuntimeException(
                        "EmailCollection was not instantiated. Instantiate the EmailCollection singleton by calling MM_EmailCollection.instantiate(context: Context) prior " +
                            "to calling this function"
                    )
                }
                return instance!!
            }
    }
}
