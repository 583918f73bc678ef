/*
 * The main screen: it hosts bottom-tab navigation, routes incoming intents (notification flags,
 * custom actions, data links and AppsFlyer deep links) and coordinates billing, banner ads and
 * marketing promos. In onCreate the binding is inflated, navigation is set up and the launch
 * intent is routed. After that either an upgrade screen opens through resultLauncher, which starts
 * billing setup once it returns, or initBillingSetup runs at once. initBillingSetup registers an
 * AdLoader listener whose completion triggers the What's New or email prompt and the
 * notification-permission request. The Trumpet listener is held only between onStart and onStop,
 * while the promo and Ivory listeners live from onCreate to onDestroy. Purchase and restore
 * callbacks hide the banner when ads are off, refresh the visible fragment and rebuild the menu.
 */
package net.zentetor.zentetor.v2

import adflow.AdLoader
import analytics.AnalyticsEvent
import analytics.AnalyticsScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import billing.BillingActivity
import com.android.billingclient.api.ProductDetails
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.torverel.ivorysdk.core.Ivory_Java
import consent.ifFeatureEnabled
import app.binding.BannerNavBinding
import app.deeplink.DeepLinkResolver
import email.EmailCollector
import app.integration.FeatureFlags
import io.torverel.marketing.promo.MM_MarketingPromo
import net.zentetor.zentetor.R
import net.zentetor.zentetor.ads.AdsManager
import net.zentetor.zentetor.v2.custommix.CustomMixFragment
import net.zentetor.zentetor.v2.settings.SettingsFragment
import app.trumpet.Trumpet
import app.notification.NotificationHelper
import app.sound.Sku
import app.timer.TimerDialogFragment
import upgrade.UpgradeFlow
import app.appopen.Analytics
import app.appopen.AppOpenFlowManager
import app.appopen.findCurrentChildFragment
import app.appopen.setNavItemVisible
import app.appopen.NotificationPermissionHelper
import app.appopen.PauseSoundHelper
import app.appopen.Preferences
import app.appopen.SdkInitializer
import scenes.WhatsNewDialog

/**
 * Acts as the callback target for WhatsNewDialog, Trumpet and the marketing promo; many of the
 * overrides below have empty bodies.
 */
class MainActivity : BillingActivity(), WhatsNewDialog.WhatsNewListener, Trumpet.TrumpetListener,
    MM_MarketingPromo.EventsListener {

    /**
     * Assigned first thing in onCreate; every other member reads it, so none of them may run
     * before that assignment.
     */
    private lateinit var binding: BannerNavBinding
    /**
     * Holds the same listener object passed to AdLoader.register so onDestroy can unregister it;
     * it stays null until initBillingSetup runs.
     */
    private var adListener: AdLoader.Listener? = null
    /**
     * Registered as a property initializer, during construction, which the Activity Result API
     * requires before the activity starts. Whatever result the upgrade screen returns is ignored;
     * its return only triggers app-open ad handling and deferred billing setup.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { res ->
            AdsManager.onAppOpen(this)
            initBillingSetup()
        }
    
    /**
     * These three overrides give the billing base class its settings: billing is on, AD_FREE is
     * the product, and IS_PREMIUM is the stored purchase flag.
     */
    override fun billingEnabled(): Boolean = true

    override fun skuForPurchase(): Sku = Sku.AD_FREE

    override fun purchaseFlagKey(): Preferences.Key<Boolean>? = Preferences.IS_PREMIUM

    /**
     * The banner close handler is wired here and also by initAdsAndBanner during onCreate, so it
     * is set at least once even before billing finishes.
     */
    override fun onBillingSetupComplete() {
        setupBannerClose()
    }

    /** Ivory's in-app messages that name the marketing promo or modal are shown on this screen. */
    private val inAppMessageListener = Ivory_Java.SystemEventListener { _, message ->
        runOnUiThread {
            // The promo check comes first and the modal is tried only when it fails; a message
            // matching neither is dropped. runOnUiThread keeps the UI work on the main thread
            // whatever thread delivers the event.
            if (MM_MarketingPromo.shouldShowMarketingPromo(message))
                MM_MarketingPromo.showMarketingPromo(this, message)
            else if (MM_MarketingPromo.shouldShowMarketingModal(message))
                MM_MarketingPromo.showMarketingModal(this, message)
        }
    }

    /**
     * Loaded product details are not used on this screen.
     */
    override fun onProductDetailsLoaded(productDetails: ProductDetails) {}

    private fun initAdsAndBanner() {
        AdsManager.listenForInterstitialLoaded()
        setupBannerClose()
    }

    /**
     * updateMenuForPremium may remove the home item before the menu is bound to the NavController,
     * so a removed item never gets a destination.
     */
    private fun setupNavigation() {
        updateMenuForPremium()
        val navController = findNavController(R.id.nav_host_fragment)
        binding.bottomNav.setupWithNavController(navController)
        with(binding.bottomNav) {
            // Reselecting settings, mixes or favorites while already on that destination is
            // ignored; every other reselection is handed to selectMenuItem.
            setOnItemReselectedListener { item ->
                when {
                    item.itemId == R.id.settingsFragment
                            && navController.currentDestination?.id == R.id.settingsFragment -> {
                        return@setOnItemReselectedListener
                    }

                    item.itemId == R.id.mixesFragment
                            && navController.currentDestination?.id == R.id.mixesFragment -> {
                        return@setOnItemReselectedListener
                    }

                    item.itemId == R.id.favoritesFragment
                            && navController.currentDestination?.id == R.id.favoritesFragment -> {
                        return@setOnItemReselectedListener
                    }

                    else -> binding.bottomNav.selectMenuItem(item)
                }
            }
        }
        // The home item does not navigate. A tap tracks a launch, refreshes subscription status,
        // opens the Trumpet newsfeed tagged "home" and returns true to consume the click. If the
        // item was removed, findItem gives null and no listener is set.
        binding.bottomNav.menu.findItem(R.id.home)?.setOnMenuItemClickListener {
            if (it.itemId == R.id.home) {
                Analytics.trackLaunch()
                Trumpet.requireInstance().let { trumpet ->
                    trumpet.checkSubscriptionStatus()
                    trumpet.showNewsfeed(this, "home")
                }
                return@setOnMenuItemClickListener true
            }
            false
        }

        // Timer and upgrade screens are shown without the bottom bar; any other destination shows
        // it again.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.timerFragment, R.id.upgradeFragment -> hideBottomNav()
                else -> showBottomNav()
            }
        }
        // The slide-up animation plays once per setupNavigation call, which happens only from
        // onCreate.
        binding.bottomNav.startAnimation(
            AnimationUtils.loadAnimation(
                this@MainActivity,
                R.anim.bottom_nav_slide_up
            )
        )
    }


    /**
     * Runs from onCreate and onNewIntent. The notification click is logged first, then the first
     * handler that claims the intent ends processing. For example, an intent carrying
     * ACTION_OPEN_UPGRADE_SCREEN and openTimer=true opens only the upgrade flow.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent?.getBooleanExtra("fromNotification", false) == true) {
            Analytics.logEvent(AnalyticsEvent.NOTIFICATION_CLICKED, "MAIN")
        }
        if (DeepLinkResolver.resolve(this, intent)) return
        if (NotificationHelper.openDeeplink(this, intent)) return
        if ("ACTION_OPEN_UPGRADE_SCREEN" == intent?.action) {
            // Clearing the action means a later pass over this same Intent object will not open
            // the screen again.
            intent.action = null
            UpgradeFlow.show(this)
            return
        }
        if ("ACTION_OPEN_EMAIL_COLLECTION" == intent?.action) {
            intent.action = null
            EmailCollector.start(this)
            return
        }
        // The timer and favorites flags are checked independently, so one intent can post both.
        // Each post fires after 200 ms, and the target rechecks that the activity is still alive
        // at that moment.
        if (intent?.getBooleanExtra("openTimer", false) == true) {
            binding.root.postDelayed({ openTimerScreen(this) }, 200)
        }

        if (intent?.getBooleanExtra("openFavorites", false) == true) {
            binding.root.postDelayed({ selectFavoritesTab(this) },200)
        }
        // The subscription is made on every handleIntent pass that gets this far, i.e. one not
        // claimed by an earlier handler; results go to onDeepLinkResult.
        AppsFlyerLib.getInstance().subscribeForDeepLink { deepLinkResult ->
            onDeepLinkResult(this, deepLinkResult)
        }
        // An intent without a data string, or with a blank one, stops here.
        val data = intent?.dataString ?: return
        if (data.isBlank()) return
        // Links of the form whitenoisegenerator://subscribe open the upgrade screen for non-premium users
        if (data.startsWith("whitenoisegenerator://" + "subscribe") && !Preferences.isPremium()) {
            UpgradeFlow.show(this)
        }
    }


    /**
     * A confirm only acts when the current child fragment is a CustomMixFragment; a cancel always
     * opens the upgrade flow.
     */
    override fun onConfirm() {
        refreshCustomMix()
    }

    override fun onCancel() {
        UpgradeFlow.show(this)
    }

    private fun refreshCustomMix() {
        supportFragmentManager.findCurrentChildFragment()
            ?.takeIf { it is CustomMixFragment }
            ?.let { customMixFragment ->
                (customMixFragment as CustomMixFragment).scheduleScrollToLast()
            }
    }

    /**
     * The liveness check is needed because this runs 300 ms after scheduleRatingPrompt posted it.
     */
    private fun showDelayedPrompt(activity: MainActivity) {
        if (!activity.isDestroyed && !activity.isFinishing) {
            WhatsNewDialog.show(activity, activity)
        }
    }

    /**
     * Called when AdLoader reports completion. If What's New has not been marked seen, the dialog
     * is scheduled. Otherwise the email prompt appears only when ifFeatureEnabled answers exactly
     * false and AdLoader is not ready; a true or null answer does nothing.
     */
    private fun handleBillingAndConsent() {
        if (!isDestroyed && !isFinishing) {
            if (shouldShowConsent())
                scheduleRatingPrompt()
            else
                ifFeatureEnabled(onResult = { response ->
                    if (response == false && !AdLoader.isReady())
                        EmailCollector.showPrompt(this)
                })
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while the activity is started, so entitlement and newsfeed
        // updates never touch a stopped screen; onStop removes it before calling super.
        Trumpet.requireInstance().addListener(this)
    }

    override fun onEntitlementUpdated() {
        updateUpgradeItem()
    }

    override fun onNewsfeedUpdated() {
        updateUpgradeItem()
    }

    override fun onStop() {
        Trumpet.requireInstance().removeListener(this)
        super.onStop()
    }

    /**
     * The guard is needed because this runs from Trumpet callbacks and from onResume. The home
     * item is visible only while showsNotificationBadge() is true.
     */
    private fun updateUpgradeItem() {
        if (!isDestroyed && !isFinishing) {
            binding.bottomNav.let {
                it.setNavItemVisible(
                    R.id.home,
                    Trumpet.requireInstance().showsNotificationBadge(),
                )
            }
        }
    }

    /**
     * This and onBannerResume do the same thing: the banner is refreshed only while ads are
     * enabled.
     */
    override fun onBannerRefresh() {
        if (AdsManager.isAdsEnabled())
            binding.bannerAd.refreshBanner()
    }

    override fun onBannerResume() {
        if (AdsManager.isAdsEnabled())
            binding.bannerAd.refreshBanner()
    }

    /**
     * This only hides the banner. When ads are enabled it leaves visibility unchanged, so a banner
     * hidden earlier is not shown again.
     */
    private fun updateAdBanner() {
        if (!AdsManager.isAdsEnabled()) {
            binding.bannerAd.visibility = View.GONE
            AdsManager.disableAds()
        }
    }

    /**
     * Without feature one the home item is removed from the menu for good. With it, the item's
     * visibility follows the Trumpet badge.
     */
    private fun updateMenuForPremium() {
        if (FeatureFlags.isFeatureOneAvailable())
            updateUpgradeItem()
        else
            binding.bottomNav.menu.removeItem(R.id.home)
    }

    /**
     * The current child fragment is looked up twice, once per type, so at most one refresh
     * applies. The menu is rebuilt in either case.
     */
    private fun refreshFragmentsAfterPurchase() {
        (supportFragmentManager.findCurrentChildFragment() as? CustomMixFragment)?.let { customMixFragment ->
            customMixFragment.refreshSoundAdapter()
        }

        val settingsFragment = supportFragmentManager.findCurrentChildFragment()
        if (settingsFragment is SettingsFragment) {
            settingsFragment.refreshCarousel()
        }

        updateMenuForPremium()
    }

    /**
     * Success and restore share the banner and fragment refresh; only success shows the toast, and
     * the two log different events.
     */
    override fun onPurchaseSuccess() {
        updateAdBanner()
        refreshFragmentsAfterPurchase()
        Toast.makeText(this, R.string.removeAdsEnabled, Toast.LENGTH_LONG).show()
        Analytics.logEvent(AnalyticsEvent.IAP_PREMIUM_PURCHASED, "MainActivity")
        Analytics.refreshUserProperties()
    }

    override fun onPurchaseRestored() {
        updateAdBanner()
        refreshFragmentsAfterPurchase()
        Analytics.logEvent(AnalyticsEvent.IAP_PREMIUM_RESTORED, "MainActivity")
        Analytics.refreshUserProperties()
    }

    override fun emitIvoryEvent(event: String) {
        SdkInitializer.emitEvent(event)
    }

    /**
     * After the back stack pops, the selected destination can change, so the tab indicator is
     * redrawn.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        binding.bottomNav.updateIndicator()
    }

    private fun hideBottomNav() {
        binding.bottomNav.visibility = View.GONE
    }


    /**
     * It runs from a delayed post, so the activity may have finished by the time it fires.
     */
    private fun openTimerScreen(activity: MainActivity) {
        if (!activity.isDestroyed && !activity.isFinishing) {
            TimerDialogFragment.show(activity)
        }
    }

    /**
     * It also runs from a delayed post. If favorites is missing from the menu, nothing is
     * selected.
     */
    private fun selectFavoritesTab(activity: MainActivity) {
        if (!activity.isDestroyed && !activity.isFinishing) {
            binding.bottomNav.let {
                it.menu.findItem(R.id.favoritesFragment)
                    ?.let { it1 -> it.selectMenuItem(it1) }
            }
        }
    }

    /**
     * Reached either directly from onCreate or after the upgrade screen returns through
     * resultLauncher. Registering the listener before attach lets onCompleted run
     * handleBillingAndConsent and then the notification-permission request.
     */
    private fun initBillingSetup() {
        val listener =
            object : AdLoader.Listener {
                override fun onCompleted() {
                    handleBillingAndConsent()
                    NotificationPermissionHelper.requestNotificationPermission(this@MainActivity)
                }
            }
        adListener = listener
        AdLoader.register(listener)
        AdLoader.attach(this)
        AdLoader.setAdsDisabled(AdsManager.isAdsDisabled())
    }

    private fun showBottomNav() {
        binding.bottomNav.visibility = View.VISIBLE
    }

    /**
     * This reads WHATS_NEW_SEEN and is true until that flag is stored as true; despite the name,
     * it gates the What's New dialog.
     */
    private fun shouldShowConsent(): Boolean {
        return !Preferences.getBoolean(Preferences.WHATS_NEW_SEEN)
    }

    /**
     * After 300 ms it shows WhatsNewDialog through showDelayedPrompt.
     */
    private fun scheduleRatingPrompt() {
        binding.root.postDelayed(
            { showDelayedPrompt(this) },
            300
        )
    }

    /**
     * Posted to the main looper from onCreate, so it runs only after the current lifecycle
     * callback returns.
     */
    private fun postSetupAction() {
        SdkInitializer.whenInitialized {}
    }

    /**
     * The banner's dismiss button routes to onRemoveAdsDismiss, which logs the click and opens the
     * upgrade flow.
     */
    private fun setupBannerClose() {
        binding.bannerAd.setup { view -> onRemoveAdsDismiss(this, view) }
    }

    private fun onRemoveAdsDismiss(activity: MainActivity, v: View?) {
        Analytics.logEvent(
            AnalyticsEvent.REMOVE_ADS_CLICKED,
            "dismiss_button"
        )
        UpgradeFlow.show(activity)
    }

    /**
     * This undoes the registrations made in onCreate and initBillingSetup.
     */
    override fun onDestroy() {
        super.onDestroy()
        MM_MarketingPromo.unregisterEventsListener(this)
        Ivory_Java.Instance.Events.RemoveSystemEventListener(
            Ivory_Java.SystemEvents.IN_APP_MESSAGES_ShowCustomMessage, inAppMessageListener)
        AdLoader.detach(this)
        AdLoader.unregister(adListener)
    }

    /**
     * This re-runs intent routing for intents delivered to an already running instance.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Only a FOUND result whose value is "subscribe" opens the upgrade flow, and only for
     * non-premium users; this mirrors the data-link check in handleIntent.
     */
    private fun onDeepLinkResult(activity: MainActivity, deepLinkResult: DeepLinkResult) {
        if (deepLinkResult.status == DeepLinkResult.Status.FOUND) {
            if (deepLinkResult.deepLink.deepLinkValue == "subscribe" && !Preferences.isPremium())
                UpgradeFlow.show(activity)
        }
    }

    override fun onPurchase(productId: String) {
        startPurchase(productId)
    }

    /**
     * The result is forwarded to NotificationPermissionHelper after the base class has handled it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        NotificationPermissionHelper.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * These callbacks take no action on this screen.
     */
    override fun onTrialStarted() {
    }

    override fun onTrialEnded() {
    }


    override fun onBillingReady() {

    }

    override fun onBillingFailed() {

    }

    override fun onBillingDisconnected() {

    }

    override fun onPurchaseCancelled() {

    }

    override fun onNewsfeedOpened() {

    }

    override fun onErrorDuringPurchase(code: Int) {

    }

    override fun onNetworkErrorDuringPurchase() {

    }

    override fun onPreparePurchase(productId: String) {

    }

    /**
     * A restore request from the listener calls the base class's restorePurchases.
     */
    override fun onRestorePurchase() {
        restorePurchases()
    }

    /**
     * Order matters here: the binding must exist before setupNavigation and handleIntent, and
     * initAdsAndBanner runs before the upgrade-or-billing decision.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BannerNavBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupNavigation()
        handleIntent(intent)
        Handler(Looper.getMainLooper()).post { postSetupAction() }
        Analytics.initialize(this)
        MM_MarketingPromo.registerEventsListener(this)
        Ivory_Java.Instance.Events.AddSystemEventListener(
            Ivory_Java.SystemEvents.IN_APP_MESSAGES_ShowCustomMessage, inAppMessageListener)
        initAdsAndBanner()
        // For a non-premium user due an open subscription, the upgrade screen opens through
        // resultLauncher, the next one is scheduled, and billing waits for the screen to return.
        // For a premium user, initBillingSetup runs at once.
        if (AppOpenFlowManager.shouldShowOpenSubscription(this) && !Preferences.isPremium()) {
            UpgradeFlow.show(this, launcher = resultLauncher)
            AppOpenFlowManager.scheduleNextOpenSubscription(this)
        } else
            initBillingSetup()
    }

    /**
     * When ads are enabled the banner is refreshed; when they are disabled, updateAdBanner hides
     * it. After that, the home item's visibility is re-synced with the Trumpet badge.
     */
    override fun onResume() {
        super.onResume()
        if (AdsManager.isAdsEnabled())
            binding.bannerAd.refreshBanner()
        updateAdBanner()
        updateUpgradeItem()
        PauseSoundHelper.onResume()
        Analytics.logScreen(AnalyticsScreen.HOME_SCREEN)
    }

    /**
     * These builders produce the extras and actions that handleIntent reads. favoritesIntent also
     * sets fromNotification, so opening favorites from it logs a notification click.
     */
    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, MainActivity::class.java)

        fun notificationIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
                .putExtra("fromNotification", true)
        }

        fun emailCollectionIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
                .setAction("ACTION_OPEN_EMAIL_COLLECTION")
        }

        fun favoritesIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
                .putExtra("openFavorites", true)
                .putExtra("fromNotification", true)
        }

        fun timerIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
                .putExtra("openTimer", true)
        }
    }
}
