/*
 * Holds the settings that decide how often upgrade offers appear and when discounts start, as an
 * immutable data class where every number defaults to zero and the flag to true.
 */
package com.torverel.subscriptionsengine

import androidx.annotation.Keep

/**
 * Keeps this class from being removed or renamed when the app is shrunk.
 */
@Keep
data class SubscriptionEngineConfiguration(
    val howOftenToShowUpgradeAtAppStartIfStandardIsActiveInDays: Int = 0,
    val howOftenToShowUpgradeAtAppStartIfDiscountIsActiveInDays: Int = 0,
    val howFarIntoHistoryToLookToDetectSessionsAndActionsInDays: Int = 0,
    val minimumSessionsAndActionsCombinedToStartShowingDiscounts: Int = 0,
    val showStandardBetweenDiscounts: Boolean = true,
    val howManyTimesUserMustSeeStandardPriceToStartShowingDiscounts: Int = 0,
    val minimumVisibilityOfStandardPlanInDays: Int = 0,
    val howManyTimesUserMustSeeDiscountPriceToGoToNextPrice: Int = 0,
    val minimumVisibilityOfDiscountPlanInDays: Int = 0,
)
