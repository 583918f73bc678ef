package com.torverel.subscriptionsengine.internal

import android.content.Context
import android.util.Log
import app.core.ExecutorHolder
import app.subscriptions.EventFactory
import app.subscriptions.EventType
import app.subscriptions.ProductEvent
import util.millisForDaysAgo
import util.toDayCount

/**
 * Holds product events in insertion order. Events added before the stored history has loaded wait
 * in pendingEvents and are appended after the stored ones.
 */
class UserActionsHistory {
    private val pendingEvents = mutableListOf<ProductEvent>()
    private val events = mutableListOf<ProductEvent>()
    private var loading = false
    private var loaded = false

    @Synchronized
    fun addEvent(context: Context, event: ProductEvent) {
        // Until loading finishes, events are queued, because onEventsLoaded clears events and
        // would otherwise drop them.
        if (loading || !loaded) {
            Log.d(TAG, "Subscriptions engine addEvent to temp")
            pendingEvents.add(event)
        } else {
            Log.d(TAG, "Subscriptions engine add action: " + event.name)
            events.add(event)
            persist(context)
        }
    }

    /**
     * Return the number of occurrence of the given identical action within the given number of days.
     */
    fun countSameEventWithin(event: ProductEvent, days: Int): Int {
        return countMatchingEventsWithin(listOf(event), days)
    }

    /**
     * Return the number of events in the given category within the given number of days.
     */
    fun countEventsInCategory(eventCategory: EventType, days: Int): Int {
        return countEventsInCategoriesWithin(listOf(eventCategory), days)
    }

    /**
     * Return the number of occurrence of any action in the given list, within the given number of days.
     * Each matching pair of stored event and searched event is counted.
     */
    fun countMatchingEventsWithin(searchEvents: List<ProductEvent>, days: Int): Int {
        val past = millisForDaysAgo(days)
        val now = System.currentTimeMillis()
        var count = 0
        // Every pair is counted, so searching [A, A] against one stored A within range returns 2.
        events.forEach { action ->
            searchEvents.forEach {
                if (past <= action.time && action.time <= now && action.name == it.name) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * Return the number of occurrence of any action belonging to the given list of categories, within the given number of days.
     * Each matching pair of stored event and category is counted.
     */
    fun countEventsInCategoriesWithin(eventsCategories: List<EventType>, days: Int): Int {
        val past = millisForDaysAgo(days)
        val now = System.currentTimeMillis()
        var count = 0
        events.forEach { action ->
            eventsCategories.forEach {
                if (past <= action.time && action.time <= now && action.category == it) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * Returns how many days have elapsed since the start of the most recent consecutive run
     * of the given action among the events in the given categories.
     */
    fun daysSinceEvent(event: ProductEvent, categories: List<EventType>): Int? {
        val list = events
            .filter { categories.contains(it.category) && event.time <= System.currentTimeMillis() }
            .reversed()
        // The list is newest first, so this finds the oldest event of the newest consecutive run
        // with that name. For names A, A, B, A (newest first) it stops at index 1.
        list.forEachIndexed { i, action ->
            if (action.name == event.name) {
                if (i + 1 == list.size || list[i + 1].name != event.name) {
                    return toDayCount(System.currentTimeMillis() - action.time)
                }
            }
        }
        // Null only when no filtered event has the given name.
        return null
    }

    fun lastEventInCategories(eventsCategories: List<EventType>): ProductEvent? {
        val list = events
            .filter { eventsCategories.contains(it.category) && it.time <= System.currentTimeMillis() }
        // Returns the last matching event in list order, or null when none match.
        return list.lastOrNull()
    }

    fun loadFromStorage(context: Context, function: (() -> Unit)?) {
        // Set before the load is scheduled so that addEvent queues events while the read runs.
        loading = true
        ExecutorHolder.backgroundExecutor.execute { loadEvents(context, this, function) }
    }

    fun persist(context: Context) {
        // Copies the list so the background write is not affected by later changes to events.
        val clonedList = events.toList()
        ExecutorHolder.backgroundExecutor.execute { storeRecentEvents(clonedList, context) }
    }

    fun flushPending(context: Context) {
        if (pendingEvents.isNotEmpty()) {
            // Queued events go after the loaded ones. Nothing is written when no events were
            // queued.
            events.addAll(pendingEvents)
            persist(context)
            pendingEvents.clear()
        }
    }

    /**
     * Walks in-range events in list order. A tracker is kept only once an inactive event gives it
     * a long gap. Otherwise the same tracker keeps being reused.
     */
    fun buildSessions(days: Int): List<SessionGapTracker> {
        val past = millisForDaysAgo(days)
        val now = System.currentTimeMillis()
        val sessions = mutableListOf<SessionGapTracker>()
        var tracker = SessionGapTracker()
        events.forEach {
            if (past <= it.time && it.time <= now) {
                when (it.name) {
                    // Matches on the names of freshly created factory events.
                    EventFactory.createAppActiveEvent().name -> tracker.setEarlier(it)
                    EventFactory.createAppInactiveEvent().name -> {
                        tracker.setLater(it)
                        if (tracker.hasLongGap()) {
                            sessions.add(tracker)
                            tracker = SessionGapTracker()
                        }
                    }
                }
            }
        }
        return sessions
    }

    companion object {
        private const val TAG = "UserActionsHistory"

        private fun loadEvents(
            context: Context,
            history: UserActionsHistory,
            function: (() -> Unit)?
        ) {
            val events = EventsStorage.loadEvents(context)
            // Loaded events are applied on the main executor.
            ExecutorHolder.mainExecutor.execute { onEventsLoaded(history, events, context, function) }
        }

        private fun onEventsLoaded(
            history: UserActionsHistory,
            retrievedEvents: List<ProductEvent>,
            context: Context,
            function: (() -> Unit)?
        ) {
            // Replaces in-memory events with the stored ones. Events added during the load sit in
            // pendingEvents and are appended below.
            history.events.clear()
            history.events.addAll(retrievedEvents)
            history.loading = false
            history.loaded = true
            // Runs after loaded is set, so later addEvent calls go straight to events. The
            // callback runs last, once the history is complete.
            history.flushPending(context)
            function?.invoke()
        }

        private fun storeRecentEvents(
            actionsList: List<ProductEvent>,
            context: Context
        ) {
            // Only events newer than 180 days are written, so older events leave storage on the
            // next persist even though they stay in memory.
            val halfYearAgoTimeMillis = millisForDaysAgo(180)
            val recentEvents = mutableListOf<ProductEvent>()
            actionsList.forEach {
                if (it.time > halfYearAgoTimeMillis) {
                    recentEvents.add(it)
                }
            }
            EventsStorage.storeEvents(context, recentEvents)
        }
    }
}
