/*
 * Drives the settings tab of MainActivity under Robolectric and checks which screen or intent each
 * row starts. openSettings marks onboarding done, builds the main screen, throws away the first
 * started activity and opens the tab. click then performs a click, runs the main looper and pops
 * the next started intent, which is null if the click started nothing. The tests cover closing the
 * tab, the upgrade screens with their prices and billing flow, the link rows, the support mail
 * with its attachments, and the promo carousel.
 */
package net.zentetor.zentetor.v2.settings

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.appopen.Preferences
import app.logs.LogsHandler
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.torverel.trumpet.FeedFixture.waitFor
import com.torverel.trumpet.stub.FeedServer
import io.torverel.commons.android.SupportEmail
import net.zentetor.zentetor.R
import net.zentetor.zentetor.premium.PremiumUpgradeActivity
import net.zentetor.zentetor.v2.MainActivity
import net.zentetor.zentetor.v2.premium.UpgradeActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import playstore.PlayStoreBillingClient
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A later run: the main screen, its app-open upsell taken off, then the settings tab. */
    private fun openSettings(): MainActivity {
        Preferences.setBoolean(Preferences.KEY_ONBOARDING_DONE, true)
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()
        // nextStartedActivity removes the intent it returns from Robolectric's queue. Dropping
        // this one here means each later click() returns only what that click started.
        shadowOf(app).nextStartedActivity
        main.click(R.id.settingsFragment)
        return main
    }

    private fun MainActivity.click(id: Int): Intent? {
        requireViewById<View>(id).performClick()
        // The looper is run first so that work the click posted has started its activity before
        // the queue is read.
        ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun closeGoesBackToTheMixes() {
        val main = openSettings()
        main.click(R.id.closeButton)
        // currentDestination is asserted non-null, so the test fails with an exception if the nav
        // controller has no destination.
        assertEquals(R.id.mixesFragment, main.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun upgradeOpensTheUpgradeScreen() {
        val intent = openSettings().click(R.id.captionText)!!
        assertEquals(UpgradeActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun premiumSettingsOpensThePremiumScreenWithItsPricesItsLinksAndAnUnpaidPurchase() {
        val intent = openSettings().click(R.id.authorText)!!
        assertEquals(PremiumUpgradeActivity::class.java.name, intent.component!!.className)
        val premium = Robolectric.buildActivity(PremiumUpgradeActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("$4.99", premium.requireViewById<TextView>(R.id.premium_monthly_price).text.toString())
        assertEquals("$29.99", premium.requireViewById<TextView>(R.id.premium_yearly_price).text.toString())

        val terms = premium.requireViewById<TextView>(R.id.premium_terms)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java)[0].onClick(terms)
        assertEquals("https://publisher.example/terms-of-service/", shadowOf(app).nextStartedActivity.dataString)

        premium.requireViewById<View>(R.id.premium_monthly_button).performClick()
        ShadowLooper.idleMainLooper()
        // Exactly one billing flow is expected. The screen stays open and premium stays off,
        // because nothing here completes the purchase.
        assertEquals(1, PlayStoreBillingClient.getLaunchedFlows())
        assertFalse(premium.isFinishing)
        assertFalse(Preferences.isPremium())
    }

    @Test
    fun theLinkRowsOpenTheirPages() {
        val main = openSettings()
        // Each click pops its own intent, so the ids map in order onto the expected list below. If
        // a row starts nothing, the !! throws.
        val opened = listOf(R.id.noteText, R.id.priceLabel, R.id.tagText, R.id.subtitleText, R.id.descriptionText)
            .map { main.click(it)!!.dataString }
        assertEquals(listOf(
            "market://details?id=net.zentetor.zentetor",
            "https://torverel.io/terms-of-service/",
            "https://publisher.example/privacy/",
            "https://torverel.io/soundsleep/acknowledgement.html",
            "https://sleepsounds.zendesk.com/hc/en-us"), opened)
        // This row is checked by its target class rather than by a data URI.
        assertEquals(OssLicensesMenuActivity::class.java.name, main.click(R.id.headerText)!!.component!!.className)
    }

    @Test
    fun contactSupportOpensTheMailWithTheMetadataAndTheCrashLogWithTheLogCommandsLine() {
        val main = openSettings()
        // The broadcast carries a log-message command with log level 1. The crash log check below
        // expects that message as an "i/Ivory" line.
        app.sendBroadcast(Intent("com.torverel.ivorysdk.SEND").putExtra("arguments",
            """{"action":"mm_commons_log-message","log_level":1,"tag":"Ivory","message":"consent shown"}"""))
        ShadowLooper.idleMainLooper()
        // The logs worker is still busy when the user taps.
        LogsHandler.obtain(app).post { Thread.sleep(500) }
        main.click(R.id.priceText)
        var chooser: Intent? = null
        // The predicate keeps the intent as soon as it appears, because reading
        // nextStartedActivity a second time would return the next intent or null.
        waitFor { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }

        // The mail itself is wrapped inside the chooser under EXTRA_INTENT.
        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertArrayEquals(arrayOf("support@support.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val files = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Both files are expected in this order, and both are shared through the FileProvider
        // authority checked next.
        assertEquals(listOf("Metadata.txt", "CrashLogs.txt"), files.map { it.lastPathSegment })
        assertTrue(files.all { it.authority == "net.zentetor.zentetor.io.torverel.commons.android.library.fileprovider" })
        // The metadata file is read from internal files, while the crash log below is read from
        // the external files dir.
        assertTrue(File(app.filesDir, "Metadata.txt").readText().startsWith("App ID: net.zentetor.zentetor"))
        // The attached copy is taken after the mail's flush, so it holds the line the log command asked for.
        assertTrue(File(app.getExternalFilesDir(null), "CrashLogs.txt").readText().contains("i/Ivory 1.0: consent shown"))

        // A priority mail for an own app, with its package name, still goes to the support address.
        SupportEmail.sendEmailWithOptions(main, "support@support.example", SupportEmail.SupportMetadata("Sleep", null, null, null),
            isOwnApp = true, specificPackageName = app.packageName, includeLogs = false)
        // nextStartedActivity is captured again for the same reason as above.
        waitFor { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        assertArrayEquals(arrayOf("support@support.example"),
            chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun theCarouselRowShowsThePromoFeed() {
        // The feed server is started before the screen is built, so the carousel can load promos
        // when settings opens.
        FeedServer.start()
        val main = openSettings()
        assertEquals(View.VISIBLE, main.requireViewById<View>(R.id.container).visibility)
        val list = main.requireViewById<View>(R.id.carousel).requireViewById<RecyclerView>(R.id.trumpet_carousel_list)
        // There is no assert after this wait. The test relies on waitFor seeing at least one
        // carousel row.
        waitFor { list.childCount > 0 }
    }
}
