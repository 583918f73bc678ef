package app.integration

import android.app.Application
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import app.appopen.Preferences
import app.config.RemoteConfig
import app.notification.WindowInsetsHelper
import app.subscriptions.EventFactory
import app.subscriptions.SubscriptionEngine
import app.trumpet.Trumpet
import com.torverel.ivorysdk.core.Ivory_Java
import com.torverel.trumpet.model.App
import com.torverel.trumpet.ui.icon.TrumpetIconView
import net.zentetor.zentetor.R
import net.zentetor.zentetor.ads.AdsManager

// Master class for controlling feature activation and Trumpet integration.
object FeatureFlags {

    /**
     * Initializes the Trumpet SDK using data from the app and SDK configuration.
     *
     * Includes:
     * --> App identity (name, package, language, country and region)
     * --> Analytics reporter (how we track events for Trumpet)
     * --> Ad provider (uses our consent/ads system)
     */
    @JvmStatic
    fun initializeSdk(application: Application) {
        // The instance is created first so the requireInstance call below has one to return.
        Trumpet.createInstance(application)
        val locale = application.resources.configuration.locale
        val isSubscriber = !AdsManager.isAdsEnabled()
        val trumpet = Trumpet.requireInstance()

        // App arguments in order are the name, the package, the subscriber flag (ads off), the
        // language, the country code and the region code.
        trumpet.initialize(
            application,
            App(
                "White Noise Generator",
                "com.example.whitenoise",
                isSubscriber,
                locale.language,
                Ivory_Java.Instance.UserProfile.GetCountryCode(),
                Ivory_Java.Instance.UserProfile.GetRegionCode()
            ),
            AnalyticsReporter,
            AdConsentProvider
        )

        // reuse trumpet_floating_button as a label.

        val fabText = application.getString(R.string.trumpet_floating_button)
        trumpet.setSubtitle(fabText)
        trumpet.setTitle(fabText)
        // Titles are set after initialize, and refreshAds runs last of all.
        trumpet.refreshAds()
    }

    /**
     * Passes the subscriber flag on to Trumpet.
     */
    @JvmStatic
    fun setCollectionEnabled(isEnabled: Boolean) {
        // Call only after initializeSdk, since this relies on requireInstance.
        Trumpet.requireInstance().setSubscriber(isEnabled)
    }

    // User actions the subscriptions engine counts towards its upgrade rules.

    @JvmStatic
    fun onSoundSelected() = recordAction("soundSelected")

    @JvmStatic
    fun onPlaySounds() = recordAction("playSounds")

    @JvmStatic
    fun onFavoritePlayed() = recordAction("favoritePlayed")

    @JvmStatic
    fun onSceneOpened() = recordAction("sceneOpened")

    /** An upgrade screen the engine chose was shown: the engine moves on to its next plan. */
    @JvmStatic
    fun onPremiumScreenShown(fromSubsEngine: Boolean) {
        if (fromSubsEngine) SubscriptionEngine.requireInstance().recordNextUpgradeView()
    }

    @JvmStatic
    fun onPurchaseComplete(fromSubsEngine: Boolean) =
        SubscriptionEngine.requireInstance().onEventRecorded(EventFactory.purchaseEvent)

    private fun recordAction(action: String) =
        SubscriptionEngine.requireInstance().onEventRecorded(EventFactory.createUserActionEvent(action))

    // Controller Methods for Feature Flags:

    // Returns true if Feature One is active and user is not premium.
    @JvmStatic
    fun isFeatureOneAvailable(): Boolean {
        // Premium users never get these features, whatever the remote flag says; the same rule
        // holds for the two checks below.
        return RemoteConfig.featureOneEnabled() && !Preferences.isPremium()
    }

    // Returns true if Feature Two is active and user is not premium.
    @JvmStatic
    fun isFeatureTwoAvailable(): Boolean {
        return RemoteConfig.featureTwoEnabled() && !Preferences.isPremium()
    }

    // Returns true if Feature Three is active and user is not premium.
    @JvmStatic
    fun isFeatureThreeAvailable(): Boolean {
        return RemoteConfig.featureThreeEnabled() && !Preferences.isPremium()
    }

    /**
     * Styles the Trumpet icon in our app.
     */
    fun styleIconView(iconView: TrumpetIconView) {
        iconView.notificationBadgeEnabled = false
        // The view must already have layout params, because they are changed in place and not
        // replaced.
        iconView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT
        iconView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The end margin is applied only when the params support margins; for any other params it
        // is skipped.
        if (iconView.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            (iconView.getLayoutParams() as ViewGroup.MarginLayoutParams)
                .setMarginEnd(
                    WindowInsetsHelper.dpToPx(
                        iconView.getContext(),
                        10f
                    )
                )
        }
        iconView.setIconColor(Color.WHITE)
        // IconStyle is a function that gets applied to the icon's ImageView.
        iconView.setIconStyle(IconStyle)
        iconView.setContentDescription(iconView.getResources().getString(R.string.trumpet_floating_button))
    }


// Applies styling to the Trumpet icon's ImageView.
private object IconStyle : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT
        // The height is fixed at 23 dp while the width wraps; FIT_CENTER scales the image into
        // that box and keeps its aspect ratio.
        imageView.getLayoutParams().height = WindowInsetsHelper.dpToPx(imageView.getContext(), 23f)

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
    }
}
}
