/*
 * Turns promo and modal lifecycle calls into analytics events, each sent to the supplied
 * `AnalyticsProvider` under a fixed event name with a `Bundle` of parameters. Every method builds
 * its bundle through `getCampaignParams`, which adds only the values that are non-null and
 * non-blank, and then the promo methods add `productId` and the button methods add `url`. No state
 * is kept apart from the provider.
 */
package io.torverel.marketing.promo.analytics

import android.os.Bundle

internal class AnalyticsWrapper(
    private val analyticsProvider: AnalyticsProvider
) {

    fun trackPromoPurchased(
        campaignId: String?,
        campaignName: String?,
        productId: String?,
    ) {
        // For example, campaignId "c1", a blank campaignName and productId "p" produce a bundle
        // with only campaignId "c1" and productId "p".
        analyticsProvider.trackEvent(
            "marketing_promo_purchased",
            getCampaignParams(
                campaignId,
                campaignName
            ).apply {
                // A null or blank product id leaves the key out entirely rather than storing an
                // empty value.
                productId
                    ?.takeUnless { it.isBlank() }
                    ?.let { putString("productId", it) }
            }
        )
    }

    fun trackPromoDisplayed(
        campaignId: String?,
        campaignName: String?,
        productId: String?,
    ) {
        analyticsProvider.trackEvent(
            "marketing_promo_shown",
            getCampaignParams(
                campaignId,
                campaignName
            ).apply {
                productId
                    ?.takeUnless { it.isBlank() }
                    ?.let { putString("productId", it) }
            }
        )
    }

    fun trackPromoClosed(
        campaignId: String?,
        campaignName: String?,
        productId: String?,
    ) {
        analyticsProvider.trackEvent(
            "marketing_promo_closed",
            getCampaignParams(
                campaignId,
                campaignName
            ).apply {
                productId
                    ?.takeUnless { it.isBlank() }
                    ?.let { putString("productId", it) }
            }
        )
    }

    fun trackModalDisplayed(
        campaignId: String?,
        campaignName: String?,
    ) {
        // Modal events carry only the campaign keys and never a product id.
        analyticsProvider.trackEvent(
            "modal_popup_shown",
            getCampaignParams(
                campaignId,
                campaignName
            )
        )
    }

    fun trackModalClosed(
        campaignId: String?,
        campaignName: String?,
    ) {
        analyticsProvider.trackEvent(
            "modal_popup_closed",
            getCampaignParams(
                campaignId,
                campaignName
            )
        )
    }

    fun trackModalButtonClicked(
        campaignId: String?,
        campaignName: String?,
        actionUrl: String?,
    ) {
        // The two button methods differ only in event name, and both store the action URL under
        // "url".
        analyticsProvider.trackEvent(
            "modal_popup_button",
            getCampaignAndActionUrlParams(
                campaignId,
                campaignName,
                actionUrl
            )
        )
    }

    fun trackModalButton2Clicked(
        campaignId: String?,
        campaignName: String?,
        actionUrl: String?,
    ) {
        analyticsProvider.trackEvent(
            "modal_popup_button_2",
            getCampaignAndActionUrlParams(
                campaignId,
                campaignName,
                actionUrl
            )
        )
    }

    // region private methods
    private fun getCampaignParams(
        campaignId: String?,
        campaignName: String?,
    ): Bundle {
        // Each call builds a fresh bundle, so callers can add keys without affecting other events.
        val bundle = Bundle()

        campaignId
            ?.takeUnless { it.isBlank() }
            ?.let { bundle.putString("campaignId", it) }

        campaignName
            ?.takeUnless { it.isBlank() }
            ?.let { bundle.putString("campaignName", it) }

        return bundle
    }

    private fun getCampaignAndActionUrlParams(
        campaignId: String?,
        campaignName: String?,
        actionUrl: String?,
    ): Bundle {
        val bundle = getCampaignParams(
            campaignId,
            campaignName,
        )

        // A blank URL is left out, just as in the campaign fields, so the event may arrive with no
        // keys at all.
        actionUrl
            ?.takeUnless { it.isBlank() }
            ?.let { bundle.putString("url", it) }

        return bundle
    }
    // endregion
}
