package com.torverel.trumpet

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinkResolver
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.ui.newsfeed.TrumpetNewsfeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class NewsfeedTest {

    @Test
    fun newsfeedListsThePromosAndATapOpensTheArticleWhoseCtaOpensItsLink() {
        FeedFixture.start()
        val activity = Robolectric.buildActivity(TrumpetNewsfeedActivity::class.java).setup().get()
        val list = dialogView(activity, "trumpet_newsfeed").requireViewById<RecyclerView>(R.id.J)
        FeedFixture.waitFor { list.childCount == 3 }
        val titles = (0 until 3).map { list.getChildAt(it).requireViewById<TextView>(R.id.O).text.toString() }
        assertEquals(listOf("Sleep better tonight", "Try Focus Timer", "A mix for rainy nights"), titles)

        list.getChildAt(1).requireViewById<View>(R.id.p).performClick()
        FeedFixture.waitFor { activity.supportFragmentManager.findFragmentByTag(ARTICLE) != null }
        val article = dialogView(activity, ARTICLE)
        assertEquals("Try Focus Timer", article.requireViewById<TextView>(R.id.O).text.toString())
        listOf(R.id.v, R.id.s).map { article.requireViewById<View>(it) }.first { it.isShown }.performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(FeedFixture.baseUrl + "/production/en/focus-timer.html", opened.data.toString())
    }

    @Test
    fun trumpetLinkOpensTheArticleById() {
        FeedFixture.start()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("trumpet://promo/sleep-guide"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java, intent).setup().get()

        assertTrue(DeepLinkResolver.resolve(activity, activity.intent))

        FeedFixture.waitFor {
            activity.supportFragmentManager.findFragmentByTag(ARTICLE)?.view
                ?.requireViewById<TextView>(R.id.O)?.text?.toString() == "Sleep better tonight"
        }
    }

    private fun dialogView(activity: FragmentActivity, tag: String): View {
        FeedFixture.waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        return fragment.requireView()
    }

    private companion object {
        const val ARTICLE = "TrumpetExpandedScreen"
    }
}
