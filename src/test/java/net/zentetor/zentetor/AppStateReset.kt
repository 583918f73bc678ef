package net.zentetor.zentetor

import org.robolectric.internal.ClassTracker
import org.robolectric.internal.ShadowProvider

/**
 * Robolectric gives every test a new Application but keeps the app's static state, so the next
 * test's App.onCreate would skip the start-up. After each test this puts that state back to what a
 * new process has, the way a restart of the app does.
 */
class AppStateReset : ShadowProvider {

    override fun reset(classTracker: ClassTracker?) {
        setStatic("net.zentetor.zentetor.App", "initialized", false)
        setStatic("net.zentetor.zentetor.App", "activityCount", 0)
        setStatic("net.zentetor.zentetor.App", "changingConfigurations", false)
        setStatic("net.zentetor.zentetor.modules.ModuleRegistry", "instance", null)
        setStatic("app.subscriptions.SubscriptionEngine", "instance", null)
        setStatic("tracking.TrackingManager", "instance", null)
        // The crash log's worker and the uncaught-exception handler that wraps the last process's.
        app.logs.LogsHandler.instance?.looper?.quitSafely()
        app.logs.LogsHandler.instance = null
        Thread.setDefaultUncaughtExceptionHandler(null)
        // The marketing promo's listeners: the screens of the last process (an object's fields are static).
        listOf("listeners", "analyticsPendingConfirmationPromoPurchase").forEach {
            (getStatic("io.torverel.marketing.promo.MM_MarketingPromo", it) as MutableCollection<*>).clear()
        }
        setStatic("io.torverel.marketing.promo.MM_MarketingPromo", "promoDialogFragment", null)
        listOf(
            "app.appopen.SdkInitializer", "app.appopen.AppOpenFlowManager", "app.appopen.PauseSoundHelper",
            "adflow.AdLoader", "app.session.SessionTracker", "app.helpers.BillingManager",
            "mm.SubscriptionScreens", "rating.RatingPrompt"
        ).forEach(::resetObject)
    }

    /** A Kotlin object's fields get the values a fresh instance starts with. */
    private fun resetObject(className: String) {
        val cls = Class.forName(className)
        val instance = cls.getDeclaredField("INSTANCE").get(null)
        val fresh = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        cls.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEach {
            it.isAccessible = true
            it.set(instance, it.get(fresh))
        }
    }

    private fun getStatic(className: String, field: String): Any? =
        Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.get(null)

    private fun setStatic(className: String, field: String, value: Any?) {
        val cls = Class.forName(className)
        val f = (cls.declaredFields.firstOrNull { it.name == field }
            ?: cls.declaredClasses.flatMap { it.declaredFields.toList() }.first { it.name == field })
        f.isAccessible = true
        f.set(null, value)
    }

    override fun getProvidedPackageNames(): Array<String> = emptyArray()

    override fun getShadows(): Collection<Map.Entry<String, String>> = emptyList()
}
