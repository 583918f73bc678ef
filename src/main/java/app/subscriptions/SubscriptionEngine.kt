package app.subscriptions

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.core.ExecutorHolder
import com.google.gson.Gson
import com.torverel.subscriptionsengine.SubscriptionEngineConfiguration
import com.torverel.subscriptionsengine.internal.DebugProductDialog
import com.torverel.subscriptionsengine.internal.EnforcedProductStore
import com.torverel.subscriptionsengine.internal.UserActionsHistory
import util.isElapsed

class SubscriptionEngine(private val context: Context) {
    companion object Instance {

        /**
         * Only the application context is stored, so the static reference does not hold an
         * Activity.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: SubscriptionEngine? = null

        /**
         * Gets the Subscription Engine shared instance.
         * @exception RuntimeException If the SubscriptionsEngine has not been instantiated using [getOrCreate]
         */
        @Synchronized
        fun requireInstance(): SubscriptionEngine {
            if (instance == null) {
                throw RuntimeException(
                    "Subscriptions Engine was not instantiated. " +
                            "Instantiate Subscriptions Engine with " +
                            "MM_SubscriptionsEngine.instantiate(context: Context) " +
                            "prior to calling this function"
                )
            }
            return instance!!
        }

        /**
         * Gets or creates a [SubscriptionEngine] instance based on the provided [context]
         * @param context A non-null [Context] object
         * @return The singleton instance of [SubscriptionEngine]
         */
        @Synchronized
        fun getOrCreate(context: Context): SubscriptionEngine {
            if (instance == null) {
                // The first caller's context decides the instance; later contexts are ignored.
                instance = SubscriptionEngine(context.applicationContext)
            }
            return instance!!
        }

        @Synchronized
        fun initialize(context: Context) {
            if (instance == null) {
                instance = SubscriptionEngine(context.applicationContext)
            }
        }
    }

    private lateinit var configuration: SubscriptionEngineConfiguration
    private lateinit var productsConfiguration: ProductsConfiguration

    private var initialized = false

    private var cachedUpgradePlan: Plan? = null

    private val eventStore = UserActionsHistory()
    
    private val readyListeners = mutableListOf<ReadyListener>()

    /**
     * Returns the invalid plan until start has set the products configuration.
     */
    val standardPlan: Plan get() =
        if (!this::productsConfiguration.isInitialized) { invalidPlan } else {
            Plan(productsConfiguration.standardProductId, PlanType.STANDARD)
        }

    /**
     * Throws if read before start, since productsConfiguration is lateinit.
     */
    private val discountPlans: List<Plan> get() {
        return productsConfiguration.discountProductIds.map { id ->
            Plan(id, PlanType.DISCOUNT)
        }
    }

    private val allPlans: List<Plan> get() {
        return buildList {
            add(standardPlan)
            discountPlans.forEach {
                add(it)
            }
        }
    }

    private val firstDiscount: Plan? get() {
        return allPlans.firstOrNull { it.type == PlanType.DISCOUNT }
    }

    private fun hasDiscountPlans(): Boolean {
        return allPlans.any { it.type == PlanType.DISCOUNT }
    }
    
    fun updateConfiguration(configuration: SubscriptionEngineConfiguration) {
        this.configuration = configuration
    }

    fun onEventRecorded(event: ProductEvent) {
        eventStore.addEvent(context, event)
        // A purchase or cancel event invalidates the cached upgrade plan so currentPlan
        // recalculates.
        if (EventFactory.purchaseEvent.name == event.name ||
            EventFactory.cancelEvent.name == event.name) {
            cachedUpgradePlan = null
        }
    }

    private fun findPlanForEvent(event: ProductEvent): Plan? {
        return allPlans.firstOrNull { plan ->
            EventFactory.createSawUpgradeEvent(plan).name == event.name
        }
    }

    fun calculateUpgradePlan(): Plan {
        // With no upgrade ever shown, the standard plan is the first one offered.
        val lastShown = eventStore.lastEventInCategories(listOf(EventType.SAW_UPGRADE_STANDARD, EventType.SAW_UPGRADE_DISCOUNT)) ?: return standardPlan

        // Any type other than SAW_UPGRADE_DISCOUNT counts as a standard upgrade.
        val wasStandardUpgrade = lastShown.category != EventType.SAW_UPGRADE_DISCOUNT
        val standardPriceActiveDays = eventStore
            .daysSinceEvent(
                EventFactory.createSawUpgradeEvent(standardPlan),
                listOf(
                    EventType.SAW_UPGRADE_STANDARD,
                    EventType.SAW_UPGRADE_DISCOUNT
                )
            ) ?: -1
        val sawStandardPriceUpgradeCount = eventStore.countSameEventWithin(EventFactory.createSawUpgradeEvent(standardPlan), standardPriceActiveDays)

        var discountActiveDays = -1
        var sawDiscountedUpgradeCount = 0

        if (!wasStandardUpgrade) {
            discountActiveDays = eventStore.daysSinceEvent(lastShown, listOf(
                EventType.SAW_UPGRADE_STANDARD,
                EventType.SAW_UPGRADE_DISCOUNT
            )) ?: -1

            sawDiscountedUpgradeCount = eventStore.countSameEventWithin(lastShown, discountActiveDays)
        }

        // Snapshot of the getter, which builds a new list on every access.
        val allPlans = allPlans

        val lastDiscountEvent = eventStore
            .lastEventInCategories(listOf(EventType.SAW_UPGRADE_DISCOUNT))
        
        var waterfallRestarted = false
        if (lastDiscountEvent != null) {
            val lastActiveDiscount = findPlanForEvent(lastDiscountEvent)
            
            if (lastActiveDiscount != null) {
                val purchased = findPlanForEvent(lastShown)
                
                // waterfallRestarted is set only when the last shown plan is standard and the last
                // discount seen was the first in the waterfall.
                if (purchased != null && purchased.type == PlanType.STANDARD) {
                    val waterfall = discountPlans
                    if (waterfall.isNotEmpty()) {
                        waterfallRestarted = lastActiveDiscount.id == waterfall.first().id
                    }
                }
            }
        }

        // Once a discount has been shown (discountActiveDays > -1), usage and visibility checks
        // are skipped so an active discount keeps advancing.
        val meetsUsageConditionsForDiscount = if (discountActiveDays > -1) { true } else {
            meetsUsageConditions() &&
                    sawStandardPriceUpgradeCount >= configuration.howManyTimesUserMustSeeStandardPriceToStartShowingDiscounts * (if (waterfallRestarted) { 2 } else { 1 }) &&
                    standardPriceActiveDays > configuration.minimumVisibilityOfStandardPlanInDays
        }

        Log.d("SubscriptionsEngine", "upgradePlan, standardPriceActiveDays: $standardPriceActiveDays, sawDiscountedUpgradeCount: $sawDiscountedUpgradeCount, discountActiveDays: $discountActiveDays, sawStandardPriceUpgradeCount: $sawStandardPriceUpgradeCount, meetsUsageConditionsForDiscount: $meetsUsageConditionsForDiscount, waterfallRestarted: $waterfallRestarted")

        if (meetsUsageConditionsForDiscount) {
            // For a standard upgrade the start time is 0, so elapsed time is measured from the
            // epoch.
            val discountActiveForTooLong = isElapsed(if (wasStandardUpgrade) {
                0
            } else {
                lastShown.time
            })

            val lastDiscountPlan = findPlanForEvent(lastShown)

            // still in the discount grace period
            if (lastDiscountPlan != null && !wasStandardUpgrade) {
                // Keeps the same discount while it has been visible for at most the minimum days,
                // or while it has been seen too few times or has been active too long.
                if (discountActiveDays <= configuration.minimumVisibilityOfDiscountPlanInDays) {
                    return lastDiscountPlan
                } else if (sawDiscountedUpgradeCount < configuration.howManyTimesUserMustSeeDiscountPriceToGoToNextPrice || discountActiveForTooLong) {
                    return lastDiscountPlan
                }
            }

            if (lastDiscountPlan != null) {
                val lastProductIndex = allPlans.indexOfFirst {
                    it.id == lastDiscountPlan.id
                }
                var nextUpgradePlan: Plan = standardPlan

                // Past the end of the waterfall (or id not found, index -1 only when allPlans is
                // empty) falls back to the standard plan; otherwise lastProductIndex + 1 below is
                // always a valid index.
                if (lastProductIndex >= allPlans.size - 1) {
                    nextUpgradePlan = standardPlan
                } else if (configuration.showStandardBetweenDiscounts) {
                    if (!wasStandardUpgrade) {
                        nextUpgradePlan = standardPlan
                    } else {
                        val waterfall = discountPlans
                        var lastDiscountIndex = -1
                        
                        val lastDiscountEvent = eventStore
                            .lastEventInCategories(listOf(EventType.SAW_UPGRADE_DISCOUNT))
                        
                        if (lastDiscountEvent != null) {
                            val lastDiscountPlan = findPlanForEvent(lastDiscountEvent)
                            
                            if (lastDiscountPlan != null) {
                                val diIdx = waterfall.indexOfFirst {
                                    it.id == lastDiscountPlan.id
                                }
                                // If the last discount event's plan is not in the waterfall, the
                                // index within allPlans is used instead, which is offset by one
                                // because allPlans starts with the standard plan.
                                lastDiscountIndex = if (diIdx > -1) { diIdx } else { lastProductIndex }
                            }
                        }
                        
                        // Wraps to the first discount after the last one, e.g. three discounts and
                        // last shown index 2 gives productIndex 3, reset to 0.
                        var productIndex = lastDiscountIndex + 1
                        
                        if (productIndex > waterfall.size - 1) {
                            productIndex = 0
                        }
                        nextUpgradePlan = waterfall[productIndex]
                        Log.d("SubscriptionsEngine", "calculateUpgradePlan: lastProductIndex: $lastProductIndex, productIndex: $productIndex, nextPlan: ${nextUpgradePlan.id}")
                    }
                } else {
                    // Without standard between discounts, plans advance linearly through allPlans,
                    // index 0 being standard.
                    nextUpgradePlan = allPlans[lastProductIndex + 1]
                }

                return nextUpgradePlan
            }

            // Reached only when the last shown event matches no current plan, e.g. after the
            // configured ids changed.
            return if (wasStandardUpgrade) {
                standardPlan
            } else {
                firstDiscount ?: standardPlan
            }
        }

        return standardPlan
    }

    /**
     * Calculates if you could show the Upgrade Prompt.
     * @return If the Upgrade Prompt can be shown.
     */
    val canDisplayUpgradePrompt: Boolean get() {
        Log.d("SubscriptionsEngine", "canDisplayUpgradePrompt, initialized: $initialized")
        if (!::configuration.isInitialized) {
            return false
        }
        val daysSincePopupVisible: Int
        // Reading currentPlan here may trigger and cache a plan calculation.
        if (currentPlan.isDiscount) {
            daysSincePopupVisible = configuration.howOftenToShowUpgradeAtAppStartIfDiscountIsActiveInDays
        } else {
            daysSincePopupVisible = configuration.howOftenToShowUpgradeAtAppStartIfStandardIsActiveInDays
        }
        
        val eventTypes: List<EventType> = listOf(EventType.SAW_UPGRADE_STANDARD, EventType.SAW_UPGRADE_DISCOUNT)
        val sawUpgradeCount = eventStore.countEventsInCategoriesWithin(
            eventTypes,
            daysSincePopupVisible
        )
        // The prompt shows only if no upgrade was seen within the interval for the current plan
        // type.
        val showPopup = sawUpgradeCount <= 0
        
        return showPopup && meetsUsageConditions()
    }

    fun recordNextUpgradeView() {
        if (!hasDiscountPlans()) {
            return
        }
        
        val plan = currentPlan
        val allProducts = discountPlans
        var lastProductIndex = -1
        
        if (configuration.showStandardBetweenDiscounts &&
            plan.type == PlanType.STANDARD) {
            val lastDiscountEvent = eventStore
                .lastEventInCategories(listOf(EventType.SAW_UPGRADE_DISCOUNT))
            
            if (lastDiscountEvent != null) {
                val lastDiscountPlan = findPlanForEvent(lastDiscountEvent)
                
                if (lastDiscountPlan != null) {
                    lastProductIndex = allProducts.indexOfFirst {
                        it.id == lastDiscountPlan.id
                    }
                }
            }
        }
        
        // Falls back to the current plan's position when no earlier discount was found or standard
        // is not interleaved.
        if (lastProductIndex <= -1) {
            lastProductIndex = allProducts.indexOfFirst {
                it.id == plan.id
            }
        }
        var productIndex = lastProductIndex + 1

        // At the end of the waterfall a standard plan restarts at the first discount, while a
        // discount plan records nothing (index -1).
        if (lastProductIndex >= allProducts.size - 1) {
            if (plan.type == PlanType.STANDARD) {
                productIndex = 0
            } else {
                productIndex = -1
            }
        } else if (lastProductIndex < 0) {
            productIndex = 0
        }
        if (productIndex in 0 until allProducts.size) {
            onEventRecorded(EventFactory.createSawUpgradeEvent(allProducts[productIndex]))
            // Clears the cache so currentPlan recalculates from the newly recorded view.
            cachedUpgradePlan = null
        }
    }
    
    internal fun start(configuration: SubscriptionEngineConfiguration, productsConfiguration: ProductsConfiguration, readyListener: ReadyListener?) {
        Log.d("SubscriptionsEngine", "start")
        
        this.configuration = configuration
        this.productsConfiguration = productsConfiguration

        // Listeners run only after events load; the pending ones are cleared so each is notified
        // once.
        eventStore.loadFromStorage(context) {
            Log.d("SubscriptionsEngine", "started now")
            
            initialized = true
            
            readyListeners.forEach {
                it.onReady(true)
            }
            
            readyListeners.clear()
            readyListener?.onReady(true)
        }
    }

    /**
     * Checks if the user meets usage conditions based on session count and action count.
     *
     * @return True if the user meets usage conditions, false otherwise.
     */
    fun meetsUsageConditions(): Boolean {
        val sessionsAndActionsInDays = configuration.howFarIntoHistoryToLookToDetectSessionsAndActionsInDays
        val minSessionsActions = configuration.minimumSessionsAndActionsCombinedToStartShowingDiscounts

        val actionCount = eventStore.countEventsInCategory(EventType.USER_ACTION, sessionsAndActionsInDays)
        val sessionCount = eventStore.buildSessions(sessionsAndActionsInDays).size
        val total = actionCount + sessionCount

        // Check if total is greater than or equal to the minimum sessions/actions
        return if (total >= minSessionsActions) {
            Log.d(
                "SubscriptionsEngine",
                "meetsUsageConditions, total: $total, featureEventsCount: $actionCount, sessionsCount: $sessionCount"
            )
            true
        } else {
            Log.d(
                "SubscriptionsEngine",
                "meetsUsageConditions false, minimumSessionsAndActionsCombinedToStartShowingDiscounts : $minSessionsActions , sessions: $sessionCount, featureEventsCount: $actionCount"
            )
            false
        }
    }
    
    /**
     * Adds a [ReadyListener] instance that will be called when the Subscriptions Engine is ready,
     * meaning its events have been loaded. If Subscriptions Engine is already ready when this
     * method is called, the [listener] callback will be called immediately.
     * @param listener A [ReadyListener] to receive a callback when Subscriptions Engine is fully operational.
     */
    fun addReadyListener(listener: ReadyListener) {
        // Listeners added after loading are called right away rather than queued.
        if (initialized) {
            listener.onReady(true)
        } else {
            readyListeners.add(listener)
        }
    }

    /**
     * Preloads the products of the current products configuration.
     * @param context The current Activity
     */
    fun preloadProducts(context: Context) {
        // Before start has supplied products there is nothing to preload.
        if (!this::productsConfiguration.isInitialized) {
            return
        }
        DebugProductDialog.show(context, productsConfiguration)
    }

    /**
     * A listener used for receiving a callback when Subscriptions Engine is fully operational
     */
    fun interface ReadyListener {
        /**
         * Called when Subscriptions Engine is fully operational
         * @param isReady This will always be true
         */
        fun onReady(isReady: Boolean)
    }

    /**
     * Gets the current plan.
     *
     * @return The current plan, or an invalid plan if conditions are not met.
     */
    val currentPlan: Plan
        get() = if (!::configuration.isInitialized || !::productsConfiguration.isInitialized) {
            invalidPlan
        } else {
            val activeProductId = EnforcedProductStore.getEnforcedProductId(context)

            // An enforced product id overrides the calculation; any id other than the standard id
            // is treated as a discount.
            if (!activeProductId.isNullOrEmpty()) {
                Plan(
                    activeProductId,
                    if (activeProductId == productsConfiguration.standardProductId) {
                        PlanType.STANDARD
                    } else {
                        PlanType.DISCOUNT
                    }
                )
            } else if (!hasDiscountPlans() || !initialized) {
                standardPlan
            } else {
                // The calculated plan is cached until an event clears it.
                if (cachedUpgradePlan != null) {
                    cachedUpgradePlan!!
                } else {
                    cachedUpgradePlan = calculateUpgradePlan()
                    cachedUpgradePlan!!
                }
            }
        }

    private val invalidPlan: Plan get() = Plan("invalid_product_id", PlanType.STANDARD)

    object AnalyticsEvents {
        data class AnalyticsEvent(
            val name: String,
            val params: Map<String, String>?
        )

        /**
         * Creates a list of events for when the upgrade prompt is displayed.
         * @param plan the active plan.
         * @param isPromptForPurchase If the prompt is for the next product to be purchased.
         * @return a list of events to log.
         */
        @JvmStatic
        fun displayedEvents(plan: Plan, isPromptForPurchase: Boolean): List<AnalyticsEvent> {
            return buildEventList(
                eventBase = "displayed",
                productConfiguration = plan,
                isPromptForPurchase = isPromptForPurchase
            )
        }

        /**
         * Creates a list of events for when a product will be purchased from the upgrade prompt.
         * @param plan the active plan.
         * @param isPromptForPurchase If the prompt is for the next product to be purchased.
         * @return a list of events to log.
         */
        @JvmStatic
        fun purchasedEvents(plan: Plan, isPromptForPurchase: Boolean): List<AnalyticsEvent> {
            return buildEventList(
                eventBase = "purchased",
                productConfiguration = plan,
                isPromptForPurchase = isPromptForPurchase
            )
        }

        private fun buildEventList(
            eventBase: String,
            productConfiguration: Plan,
            isPromptForPurchase: Boolean
        ): List<AnalyticsEvent> {
            val planType = if (productConfiguration.isDiscount) "discount" else "standard"
            val planId = productConfiguration.id

            val paramMap = mapOf("planId" to planId)
            val prompt = if (isPromptForPurchase) "prompt_" else ""
            val eventList = mutableListOf<AnalyticsEvent>()

            // Base event
            eventList.add(AnalyticsEvent("se_upgr_$eventBase", paramMap))
            // With isPromptForPurchase false the middle event is e.g.
            // "se_upgr_displayed_standard"; with true, "se_upgr_displayed_prompt_standard".
            eventList.add(AnalyticsEvent("se_upgr_${eventBase}_$prompt$planType", paramMap))
            eventList.add(AnalyticsEvent("se_upgr_${eventBase}_all_$planType", paramMap))

            return eventList
        }
    }

    object ConfigLoader {
        /**
         * Parses JSON configuration
         * @param json the configuration as a JSON-formatted string
         * @return A SubscriptionEngineConfiguration
         */
        @JvmStatic
        fun parseConfiguration(json: String) = try {
            // Any parse failure, including malformed JSON, yields null rather than throwing.
            Gson().fromJson(json, SubscriptionEngineConfiguration::class.java)
        } catch (exception: Throwable) {
            Log.e("SubscriptionsEngine", "Error parsing configuration:\n$json", exception)
            null
        }

        /**
         * Parses JSON configuration on a background thread
         * @param json the configuration as a JSON-formatted string
         * @param listener A [ConfigCallback] to receive the parsed configuration
         */
        @JvmStatic
        fun parseConfigurationAsync(json: String, listener: ConfigCallback) {
            // Parses off the main thread but delivers the result on the main thread.
            ExecutorHolder.backgroundExecutor.execute {
                val configuration = parseConfiguration(json)
                ExecutorHolder.mainExecutor.execute {
                    listener.onConfigLoaded(configuration)
                }
            }
        }

        /**
         * Loads the configuration
         * @param context An Activity or Application context
         * @param json the configuration as a JSON-formatted string
         * @param productsConfiguration
         * @param readyListener A [ReadyListener] that will receive a callback when Subscriptions Engine is ready
         */
        @JvmStatic
        fun start(context: Context, json: String, productsConfiguration: ProductsConfiguration, readyListener: ReadyListener? = null) {
            parseConfigurationAsync(json, object : ConfigCallback {
                override fun onConfigLoaded(configuration: SubscriptionEngineConfiguration?) {
                    if (configuration != null) {
                        // Creates the instance if needed, so requireInstance succeeds afterwards.
                        getOrCreate(context).start(configuration, productsConfiguration, readyListener)
                    } else {
                        Log.e("SubscriptionsEngine", "Null config")
                    }
                }
            })
        }

        /**
         * For internal use.
         * Updates the running configuration
         * @param context An Activity or Application context
         * @param json A String containing a JSON-formatted configuration
         */
        @JvmStatic
        fun updateConfigurationFromJson(context: Context, json: String) {
            parseConfigurationAsync(json, object : ConfigCallback {
                override fun onConfigLoaded(configuration: SubscriptionEngineConfiguration?) {
                    if (configuration != null) {
                        // Replacing the configuration does not clear the cached upgrade plan.
                        getOrCreate(context).updateConfiguration(configuration)
                    } else {
                        Log.e("SubscriptionsEngine", "updateConfiguration: Null config")
                    }
                }
            })
        }
    }

    /**
     * Callback for configuration loading
     */
    interface ConfigCallback {
        /**
         * Called when the configuration has been loaded
         * @param configuration the loaded [SubscriptionEngineConfiguration], will be null in case of an error
         */
        fun onConfigLoaded(configuration: SubscriptionEngineConfiguration?)
    }
}
