package net.zentetor.zentetor

import java.lang.reflect.Modifier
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
        // The file provider's paths of the last process's data folders.
        (getStatic("androidx.core.content.FileProvider", "sCache") as MutableMap<*, *>).clear()
        listOf(
            "app.appopen.SdkInitializer", "app.appopen.AppOpenFlowManager", "app.appopen.PauseSoundHelper",
            "adflow.AdLoader", "app.session.SessionTracker", "app.helpers.BillingManager",
            "mm.SubscriptionScreens", "rating.RatingPrompt"
        ).forEach(::resetObject)
    }

    /**
     * A Kotlin object keeps its state in static fields that a new process would start empty: its
     * collections are emptied, its flags and counters go back to false/0 ([startValues] names the
     * ones that start otherwise), its references to the last process's objects to null. Function
     * values and lazily made helpers stay.
     */
    private fun resetObject(className: String) {
        val cls = Class.forName(className)
        cls.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.name != "INSTANCE" }.forEach { field ->
            field.isAccessible = true
            val value = field.get(null)
            when {
                value is MutableCollection<*> -> value.clear()
                value is MutableMap<*, *> -> value.clear()
                Modifier.isFinal(field.modifiers) || value is Function<*> || "${cls.simpleName}.${field.name}" in kept -> {}
                field.name in startValues -> field.set(null, startValues[field.name])
                field.type == Boolean::class.javaPrimitiveType -> field.setBoolean(null, false)
                field.type == Int::class.javaPrimitiveType -> field.setInt(null, 0)
                field.type == Long::class.javaPrimitiveType -> field.setLong(null, 0L)
                !field.type.isPrimitive -> field.set(null, null)
            }
        }
    }

    private val startValues = mapOf("firstLaunchPending" to true)

    /** The app-open rules' defaults; each start replaces them from the remote config anyway. */
    private val kept = setOf("AppOpenFlowManager.config")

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
