/*
 * Plain data holder for call-to-action texts, each keyed by placement, campaign kind and user
 * type.
 */
package com.torverel.trumpet.model

/**
 * App-in-app has no promotion-subscriber text, while crossPromo covers all four cases.
 */
data class CtaTextConfig(
    val appInAppEvergreenFreeUser: String,

    val appInAppEvergreenSubscriber: String,

    val appInAppPromotionFreeUser: String,

    val crossPromoEvergreenFreeUser: String,

    val crossPromoEvergreenSubscriber: String,

    val crossPromoPromotionFreeUser: String,

    val crossPromoPromotionSubscriber: String,

    val googlePlayButtonCta: Boolean,
)
