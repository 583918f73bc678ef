/*
 * Runs the promo feed against the local feed server and checks it from the user's side. Each test
 * starts the server, opens the main screen through MainScreen.open, and reaches promos in one of
 * two places: the carousel row inside the custom-mix list, or the newsfeed fragment that the home
 * item opens. Because the feed loads asynchronously, assertions go through waitFor and re-read the
 * views until they match. The helpers share no state, only the MainActivity each test passes in.
 */
package net.zentetor.zentetor.v2

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.EnvironmentResolver
import app.trumpet.Trumpet
import com.torverel.trumpet.model.Environment
import com.torverel.trumpet.FeedFixture.waitFor
import com.torverel.trumpet.stub.FeedServer
import com.torverel.trumpet.ui.newsfeed.NewsfeedFragment
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.MainScreen.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.torverel.mm_trumpet.R as TrumpetR

/** The promo feed as the user meets it in the app, served by the local feed server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class PromoFeedJobsTest {

    /**
     * The titles in the order the server serves them. The lists are compared as ordered lists, so
     * a match needs exactly these three attached children in this order.
     */
    private val promoTitles = listOf("Sleep better tonight", "Try Focus Timer", "A mix for rainy nights")

    /**
     * Reads the TrumpetR.id.O text of each attached child and skips children that lack that view.
     * Only laid-out children count, so a list that has bound just two rows yields two titles and
     * does not yet match.
     */
    private fun RecyclerView.promoTitles() =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(TrumpetR.id.O)?.text?.toString() }

    /** The promo list of the carousel row in the custom-mix list, scrolled into view. */
    private fun mixCarousel(main: MainActivity): RecyclerView {
        val sounds = main.requireViewById<RecyclerView>(R.id.recycler_view)
        // Scrolls to the first adapter position whose view type is 2. first throws if there is no
        // such row, which fails the test. The idle that follows lets layout bind the row so its
        // carousel can be found.
        sounds.scrollToPosition((0 until sounds.adapter!!.itemCount).first { sounds.adapter!!.getItemViewType(it) == 2 })
        idle()
        // The carousel is looked up inside the sounds list, so it can only be found after the
        // scroll has attached its row.
        return sounds.requireViewById<View>(R.id.carousel).requireViewById(TrumpetR.id.trumpet_carousel_list)
    }

    private fun newsfeedList(main: MainActivity): RecyclerView {
        main.requireViewById<View>(R.id.home).performClick()
        idle()
        // single fails if opening home produced no NewsfeedFragment or more than one.
        val newsfeed = main.supportFragmentManager.fragments.filterIsInstance<NewsfeedFragment>().single()
        return newsfeed.requireView().requireViewById(TrumpetR.id.J)
    }

    /**
     * Null until a fragment tagged TrumpetExpandedScreen exists and has a view. Inside waitFor,
     * null just means "not opened yet".
     */
    private fun articleTitle(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("TrumpetExpandedScreen")
        ?.view?.findViewById<TextView>(TrumpetR.id.O)?.text?.toString()

    @Test
    fun carouselRowOnTheMixScreenShowsTheServedPromos() {
        FeedServer.start()
        val list = mixCarousel(MainScreen.open().get())
        waitFor { list.promoTitles() == promoTitles }
    }

    @Test
    fun aNewPromoBadgesTheHomeItemWhichOpensTheNewsfeedAndClearsTheBadge() {
        FeedServer.start()
        val main = MainScreen.open().get()
        mixCarousel(main)
        // A lambda, so that each poll and the final assertion read the visibility as it is at that
        // moment.
        val badge = { main.requireViewById<View>(R.id.home).findViewById<View>(R.id.nav_rail_item_icon_container).visibility }
        waitFor { badge() == View.VISIBLE }

        val list = newsfeedList(main)
        waitFor { list.promoTitles() == promoTitles }
        // Checked only after the newsfeed has listed the promos, so the badge has had its chance
        // to clear.
        assertEquals(View.GONE, badge())
    }

    @Test
    fun aPromoTappedInTheCarouselOpensItsArticleWhoseCtaOpensItsPage() {
        // start returns the server's base URL, and the expected page link is built from it.
        val base = FeedServer.start()
        val main = MainScreen.open().get()
        val list = mixCarousel(main)
        // Waits for at least two children so that index 1, the second promo "Try Focus Timer",
        // exists.
        waitFor { list.childCount > 1 }
        list.getChildAt(1).requireViewById<View>(TrumpetR.id.p).performClick()
        waitFor { articleTitle(main) == "Try Focus Timer" }
        val article = main.supportFragmentManager.findFragmentByTag("TrumpetExpandedScreen")!!.requireView()
        // Clicks whichever of the two views is shown. first throws if neither is shown.
        listOf(TrumpetR.id.v, TrumpetR.id.s).map { article.requireViewById<View>(it) }.first { it.isShown }.performClick()

        // The expected link joins the base with the production feed path and the en locale, for
        // example base + "/production/en/focus-timer.html".
        assertEquals("$base/production/en/focus-timer.html", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun aFailedFeedShowsNoCarouselNoBadgeAndAnEmptyNewsfeed() {
        FeedServer.start()
        // The local server serves only the production feed: staging answers 404.
        EnvironmentResolver.setEnforcedEnvironment(RuntimeEnvironment.getApplication(), Environment.STAGING)
        val main = MainScreen.open().get()
        // The list's parent is the carousel container, and that container is what goes GONE when
        // the feed fails.
        val carousel = mixCarousel(main).parent as View
        waitFor { carousel.visibility == View.GONE }

        var emptyFeedLoaded = false
        // The listener is added after the carousel has failed and before the newsfeed opens, so
        // the error raised by the newsfeed's own load sets the flag.
        Trumpet.requireInstance().addListener(object : Trumpet.TrumpetListener {
            override fun onError() {
                emptyFeedLoaded = true
            }
        })
        val list = newsfeedList(main)
        waitFor { emptyFeedLoaded }
        assertEquals(0, list.childCount)
        assertEquals(View.GONE, main.requireViewById<View>(R.id.home).findViewById<View>(R.id.nav_rail_item_icon_container).visibility)
    }

    @Test
    fun aTrumpetLinkOpensThePromosArticleOnTheMainScreen() {
        FeedServer.start()
        val controller = MainScreen.open()
        // setPackage limits resolution to this app's own activities.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("trumpet://promo/sleep-guide")).setPackage(controller.get().packageName)
        // The manifest routes the scheme to the main screen, which is on top: it gets the new intent.
        assertEquals(MainActivity::class.java.name, controller.get().packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // Delivers the link to the running activity as a new intent, rather than building a second
        // instance.
        controller.newIntent(link)
        waitFor { articleTitle(controller.get()) == "Sleep better tonight" }
    }
}
