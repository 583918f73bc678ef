package net.zentetor.zentetor

import android.os.Looper
import app.core.ExecutorHolder
import java.lang.reflect.Modifier
import java.util.concurrent.ThreadPoolExecutor
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.ClassTracker
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric gives every test a new Application but keeps the app's static state, so the next
 * test's App.onCreate would skip the start-up. After each test this puts that state back to what a
 * new process has, the way a restart of the app does: a Kotlin object's state is in static fields,
 * which get their first values again (final collections are emptied).
 */
class AppStateReset : ShadowProvider, TestEnvironmentLifecyclePlugin {

    override fun reset(classTracker: ClassTracker?) {
        // The screens' loads on the app's background pool end, and what they hand to the main thread
        // runs now, before the state goes, so none of it lands in the next test.
        val pool = ExecutorHolder.backgroundExecutor as ThreadPoolExecutor
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for the pool to drain; work still running after that is left as it is.
        while ((pool.activeCount > 0 || pool.queue.isNotEmpty()) && System.currentTimeMillis() < end) Thread.sleep(10)
        // A failure from the posted work is ignored so that the reset itself always runs.
        runCatching { shadowOf(Looper.getMainLooper()).idle() }
        // With initialized still true, the next test's App.onCreate would skip the start-up.
        setStatic("net.zentetor.zentetor.App", "initialized", false)
        setStatic("net.zentetor.zentetor.App", "activityCount", 0)
        setStatic("net.zentetor.zentetor.App", "changingConfigurations", false)
        // The singletons are dropped so the next test builds them for its own Application.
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
        // The file provider's paths of the last process's data folders.
        (getStatic("androidx.core.content.FileProvider", "sCache") as MutableMap<*, *>).clear()
        // Fields that are not final get their first value back; final collections and maps are
        // emptied; other final fields keep their current value.
        fresh.forEach { (field, value) ->
            when {
                !Modifier.isFinal(field.modifiers) -> field.set(null, value)
                value is MutableCollection<*> -> value.clear()
                value is MutableMap<*, *> -> value.clear()
            }
        }
    }

    /** Before the first test changes the objects' state, it is read as a new process starts it. */
    override fun onSetupApplicationState() {
        // Filled once, before any test changes the state; a later read would record changed values
        // as the first ones.
        if (fresh.isEmpty()) {
            listOf(
                "app.appopen.SdkInitializer", "app.appopen.AppOpenFlowManager", "app.appopen.PauseSoundHelper",
                "adflow.AdLoader", "app.session.SessionTracker", "app.helpers.BillingManager",
                "mm.SubscriptionScreens", "rating.RatingPrompt", "app.config.PromoCache", "app.config.ConfigCache"
            ).flatMap { Class.forName(it).declaredFields.filter { f -> Modifier.isStatic(f.modifiers) && f.name != "INSTANCE" } }
                .forEach { it.isAccessible = true; fresh[it] = it.get(null) }
        }
    }

    private fun getStatic(className: String, field: String): Any? =
        Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.get(null)

    private fun setStatic(className: String, field: String, value: Any?) {
        val cls = Class.forName(className)
        // Falls back to the fields of nested classes; first throws if none of them has the field
        // either.
        val f = (cls.declaredFields.firstOrNull { it.name == field }
            ?: cls.declaredClasses.flatMap { it.declaredFields.toList() }.first { it.name == field })
        f.isAccessible = true
        f.set(null, value)
    }

    private companion object {
        /** The Kotlin objects' static fields with their values in a new process. */
        val fresh = mutableMapOf<java.lang.reflect.Field, Any?>()
    }

    /**
     * No shadows or packages: the class is a ShadowProvider only so that reset is called after
     * each test.
     */
    override fun getProvidedPackageNames(): Array<String> = emptyArray()

    override fun getShadows(): Collection<Map.Entry<String, String>> = emptyList()
}
