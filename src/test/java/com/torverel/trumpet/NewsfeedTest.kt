/*
 * Checks the newsfeed's promo list under Robolectric on a fixed 360 by 800 dp screen. The test
 * starts FeedFixture, builds the activity, and gets the RecyclerView inside the dialog tagged
 * trumpet_newsfeed. It waits for three rows and compares their titles. It then sets the placement
 * on the list's parent to make the list load again, and checks that the rows were replaced rather
 * than added to.
 */
package com.torverel.trumpet

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torverel.mm_trumpet.R
import com.torverel.trumpet.ui.list.TrumpetListView
import com.torverel.trumpet.ui.newsfeed.TrumpetNewsfeedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class NewsfeedTest {

    @Test
    fun newsfeedListsThePromos() {
        FeedFixture.start()
        val activity = Robolectric.buildActivity(TrumpetNewsfeedActivity::class.java).setup().get()
        val list = dialogView(activity, "trumpet_newsfeed").requireViewById<RecyclerView>(R.id.J)
        FeedFixture.waitFor { list.childCount == 3 }
        val titles = (0 until 3).map { list.getChildAt(it).requireViewById<TextView>(R.id.O).text.toString() }
        assertEquals(listOf("Sleep better tonight", "Try Focus Timer", "A mix for rainy nights"), titles)

        // A second load replaces the rows instead of adding to them.
        var reloaded = false
        // Only insertions set the flag, so it shows that the second load has delivered rows.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { reloaded = true }
        })
        (list.parent as TrumpetListView).setPlacement("newsfeed")
        FeedFixture.waitFor { reloaded }
        // Pending adapter updates and item animations are allowed to settle first, so the children
        // read below are the final layout.
        FeedFixture.waitFor { !list.hasPendingAdapterUpdates() && !list.isAnimating }
        // Positions exactly 0, 1 and 2 mean the list still holds three rows. Rows added after the
        // first three would appear here as positions 3 and above.
        assertEquals(listOf(0, 1, 2), (0 until list.childCount).map { list.getChildAdapterPosition(list.getChildAt(it)) })
    }

    /**
     * Waits until the tagged fragment has a view. The fragment is cast to DialogFragment, so this
     * throws if the tag belongs to another kind of fragment.
     */
    private fun dialogView(activity: FragmentActivity, tag: String): View {
        FeedFixture.waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        return fragment.requireView()
    }
}
