package action

import android.content.Context
import app.core.openUrl
import app.trumpet.Trumpet
import com.torverel.trumpet.model.ActionType
import com.torverel.trumpet.model.CTAAction
import com.torverel.trumpet.model.ContentType
import com.torverel.trumpet.model.Promo

/**
 * The CTA of a promo: its label and what a tap on it does.
 */
object ActionHandler {

    /**
     * The promo's own CTA text, else the configured label for its kind: the app's own content or
     * another app's, evergreen or promotion, for a free user or a subscriber.
     */
    fun getCtaText(context: Context, promo: Promo): CharSequence {
        // The promo's own CTA text wins over every configured label. A missing button or missing
        // text falls through to the labels.
        promo.ctaButton?.text?.let { return it }
        val trumpet = Trumpet.getOrCreateInstance(context)
        val labels = trumpet.globalConfig.ctaButton.text
        val subscriber = trumpet.app.isSubscriber
        val target = promo.targetAppAndroid?.packageName
        val evergreen = promo.contentType == ContentType.EVERGREEN
        // A promo with no target app counts as the app's own content, the same as one that targets
        // this app's package.
        return if (target == null || target == trumpet.app.packageName) {
            when {
                evergreen && subscriber -> labels.appInAppEvergreenSubscriber
                // This branch has no subscriber case, so a subscriber shown an in-app promotion
                // gets the free-user label.
                evergreen -> labels.appInAppEvergreenFreeUser
                else -> labels.appInAppPromotionFreeUser
            }
        } else {
            when {
                evergreen && subscriber -> labels.crossPromoEvergreenSubscriber
                evergreen -> labels.crossPromoEvergreenFreeUser
                // Among promotions, only cross-promos have a separate subscriber label.
                subscriber -> labels.crossPromoPromotionSubscriber
                else -> labels.crossPromoPromotionFreeUser
            }
        }
    }

    /**
     * Whether the article shows its CTA as the store button rather than as a text link.
     */
    fun isPrimaryCta(context: Context, promo: Promo): Boolean =
        Trumpet.getOrCreateInstance(context).globalConfig.expanded.ctaButton.text.googlePlayButtonCta

    /**
     * Opens the action's url or deep link. OPEN_EXPANDED has nothing to open here: the cells open
     * the article themselves.
     */
    fun performAction(context: Context, action: CTAAction) {
        when (action.type) {
            ActionType.OPEN_URL -> context.openUrl(action.url)
            ActionType.OPEN_DEEPLINK -> context.openUrl(action.deeplink)
            ActionType.OPEN_EXPANDED -> {}
        }
    }
}
