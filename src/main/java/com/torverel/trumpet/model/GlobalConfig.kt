/*
 * Describes display settings for a titled carousel of cards and for each card's expanded view,
 * plus how often to refresh, and supplies a complete built-in default.
 */
package com.torverel.trumpet.model

/**
 * All six fields are non-null and have no defaults, so every one must be given at construction;
 * DEFAULT supplies a full set.
 */
data class GlobalConfig(
    val refreshIntervalHours: Int,
    val carouselTitle: TitleConfig,
    val title: TextConfig,
    val subtitle: TextConfig,
    val ctaButton: CtaButtonConfig,
    val expanded: ExpandedConfig
) {
    /**
     * Card CTAs read "Read" for the app's own evergreen content and "Get" otherwise; the expanded
     * CTA offers "Upgrade" for the app's own promotions.
     */
    companion object {
        /**
         * Card title and subtitle share one text color, while the expanded view uses separate
         * colors for title, subtitle and message. The card CTA background color is reused as the
         * expanded CTA text color. Both CTA configs set googlePlayButtonCta to false.
         */
        val DEFAULT: GlobalConfig = GlobalConfig(
            refreshIntervalHours = 24,
            carouselTitle = TitleConfig(text = "Discover"),
            title = TextConfig(textColor = Color("#FFFFFF")),
            subtitle = TextConfig(textColor = Color("#FFFFFF")),
            ctaButton = CtaButtonConfig(
                backgroundColor = Color("#1B155A"),
                textColor = Color("#CCFFFFFF"),
                text = CtaTextConfig(
                    appInAppEvergreenFreeUser = "Read",
                    appInAppEvergreenSubscriber = "Read",
                    appInAppPromotionFreeUser = "Get",
                    crossPromoEvergreenFreeUser = "Get",
                    crossPromoEvergreenSubscriber = "Get",
                    crossPromoPromotionFreeUser = "Get",
                    crossPromoPromotionSubscriber = "Get",
                    googlePlayButtonCta = false
                )
            ),
            expanded = ExpandedConfig(
                title = TextConfig(textColor = Color("#292929")),
                subtitle = TextConfig(textColor = Color("#4B4F51")),
                message = TextConfig(textColor = Color("#4B4F51")),
                ctaButton = CtaButtonConfig(
                    backgroundColor = Color("#FFFFFF"),
                    textColor = Color("#1B155A"),
                    text = CtaTextConfig(
                        appInAppEvergreenFreeUser = "Read",
                        appInAppEvergreenSubscriber = "Read",
                        appInAppPromotionFreeUser = "Upgrade",
                        crossPromoEvergreenFreeUser = "Get",
                        crossPromoEvergreenSubscriber = "Get",
                        crossPromoPromotionFreeUser = "Get",
                        crossPromoPromotionSubscriber = "Get",
                        googlePlayButtonCta = false
                    )
                )
            )
        )
    }
}
