/*
 * Each test opens the real main activity through MainScreen.open(), which returns its controller.
 * It reads the effects back from what the activity starts, the fragments it adds by tag, the
 * notification manager's shadow, the ad SDK's event listeners and the log. Links reach the running
 * activity through the controller's newIntent, as a tap on a notification or link would. The
 * AppsFlyer deep link is handed in through ShadowAppsFlyerLib.deliver.
 */
package net.zentetor.zentetor.v2

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.navigation.findNavController
import app.appopen.Preferences
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.appsflyer.stub.ShadowAppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.torverel.ivorysdk.core.Ivory_Java
import com.torverel.ivorysdk.firebase.IvoryFirebaseMessagingService
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.MainScreen.idle
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Ads with none ever ready, consent, push messages and the links into the main screen. */
@RunWith(RobolectricTestRunner::class)
class AdsPushLinksJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes the next started intent off the activity's shadow and gives its class name, or null
     * when nothing was started.
     */
    private fun MainActivity.nextScreen() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun theBannerAreaShowsAndItsCloseButtonOpensTheUpgradeScreen() {
        val main = MainScreen.open().get()
        val banner = main.requireViewById<View>(R.id.bannerAd)
        assertEquals(View.VISIBLE, banner.visibility)

        banner.requireViewById<View>(R.id.btn_close).performClick()
        assertEquals(UpgradeActivity::class.java.name, main.nextScreen())
    }

    @Test
    fun theBannerAreaHidesForAPaidUser() {
        // Set before the screen opens, so the banner is already gone when the layout is first
        // read.
        Preferences.put(Preferences.IS_PREMIUM, true)
        assertEquals(View.GONE, MainScreen.open().get().requireViewById<View>(R.id.bannerAd).visibility)
    }

    @Test
    fun closingTheAppOpenUpsellReportsItsDismissalToTheAdSdk() {
        val heard = mutableListOf<String>()
        // A one-time listener can record the event at most once, so the one-element list shows the
        // dismissal was fired during open().
        Ivory_Java.Instance.Events.AddOneTimeListener("on_app_open_subscription_dismissed") { name, _ -> heard += name }
        MainScreen.open()
        assertEquals(listOf("on_app_open_subscription_dismissed"), heard)
    }

    @Test
    fun consentFinishesAndTheWaitingPermissionRequestRuns() {
        val main = MainScreen.open().get()
        // The main screen's wait on the ad SDK ends: it asks for the notification permission.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(main).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun thePrivacyCentresPolicyRowOpensTheSdksWebViewOnThePolicy() {
        val main = MainScreen.open().get()
        main.requireViewById<View>(R.id.settingsFragment).performClick()
        // Each tap is followed by idle() so the fragment transactions have committed before
        // findFragmentByTag is asked.
        idle()
        main.requireViewById<View>(R.id.footerText).performClick()
        idle()
        val centre = main.supportFragmentManager.findFragmentByTag("IvoryPrivacyCenterFragment")!!
        // The second child of the centre's button layout is the policy row.
        centre.requireView().requireViewById<ViewGroup>(R.id.layoutButtons).getChildAt(1).performClick()
        idle()

        val page = main.supportFragmentManager.findFragmentByTag("IvoryWebViewFragment")!!.requireView()
        assertEquals(Ivory_Java.ConsentHelper.GetPrivacyPolicyURL(), shadowOf(page.requireViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aPushMessageIsShownAndItsTapOpensTheMainScreenWhichOpensItsLink() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val controller = MainScreen.open()
        // Each push builds and creates a fresh messaging service and hands it a RemoteMessage. The
        // gcm.n. keys give it a notification flag, title and body, and deeplink carries the link
        // the tap should open.
        fun push(link: String) = Robolectric.buildService(IvoryFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage(Bundle().apply {
                putString("gcm.n.e", "1")
                putString("gcm.n.title", "Sleep tip")
                putString("gcm.n.body", "Try the rain mix tonight")
                putString("deeplink", link)
            }))
        push("https://example.com/offer")

        // single() fails unless exactly one notification has been posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Sleep tip", shadowOf(notification).contentTitle)
        assertEquals("Try the rain mix tonight", shadowOf(notification).contentText)
        assertEquals("${app.packageName}.notification.channel.general", notification.channelId)
        assertEquals(R.drawable.notification_icon, notification.smallIcon.resId)
        assertEquals(app.getColor(R.color.colorAccent), notification.color)

        // The intent that tapping the notification would send, as saved in its PendingIntent's
        // shadow.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // Delivering it to the open main screen makes the screen start a view of the pushed link.
        controller.newIntent(tap)
        assertEquals("https://example.com/offer", shadowOf(controller.get()).nextStartedActivity.dataString)

        // The next message takes the notification's place, and its tap opens its own link.
        push("https://example.com/sale")
        val next = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        controller.newIntent(shadowOf(next.contentIntent).savedIntent)
        assertEquals("https://example.com/sale", shadowOf(controller.get()).nextStartedActivity.dataString)
    }

    @Test
    fun linksIntoTheMainScreenOpenTheirScreensInTheOrderTheyAreChecked() {
        val controller = MainScreen.open()
        val main = controller.get()
        // Clears the log so the later search for notification_clicked only sees messages from the
        // intents below.
        ShadowLog.clear()

        // The upgrade action comes before the timer extra, which then is not looked at.
        controller.newIntent(Intent(main, MainActivity::class.java).setAction("ACTION_OPEN_UPGRADE_SCREEN").putExtra("openTimer", true))
        idle()
        assertEquals(UpgradeActivity::class.java.name, main.nextScreen())
        assertNull(main.supportFragmentManager.findFragmentByTag("timer"))

        controller.newIntent(MainActivity.emailCollectionIntent(main))
        idle()
        assertNotNull(main.supportFragmentManager.findFragmentByTag("emailCollection"))

        controller.newIntent(MainActivity.timerIntent(main))
        idle()
        assertNotNull(main.supportFragmentManager.findFragmentByTag("timer"))

        controller.newIntent(MainActivity.favoritesIntent(main))
        idle()
        assertEquals(R.id.favoritesFragment, main.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        // Some intent delivered after the log was cleared wrote a message containing
        // notification_clicked.
        assertTrue(ShadowLog.getLogs().any { "notification_clicked" in it.msg })

        // An AppsFlyer deep link result whose deep_link_value is subscribe, delivered to the app's
        // listener, opens the upgrade screen.
        ShadowAppsFlyerLib.deliver(DeepLinkResult(DeepLink.AFInAppEventType(JSONObject().put("deep_link_value", "subscribe")), null))
        assertEquals(UpgradeActivity::class.java.name, main.nextScreen())

        val subscribe = Intent(Intent.ACTION_VIEW, Uri.parse("whitenoisegenerator://subscribe")).setPackage(main.packageName)
        // The custom-scheme subscribe link, limited to this package, resolves through the manifest
        // to MainActivity, so a link opened from outside lands on the screen tested next.
        assertEquals(MainActivity::class.java.name, main.packageManager.resolveActivity(subscribe, 0)!!.activityInfo.name)
        controller.newIntent(subscribe)
        assertEquals(UpgradeActivity::class.java.name, main.nextScreen())
    }
}
