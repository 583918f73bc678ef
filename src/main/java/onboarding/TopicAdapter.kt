/*
 * Binds onboarding topics to rows showing an icon, a title and a check view. Tapping a row flips
 * the topic's selected flag in place on the shared list, so the owning view model sees the change
 * when it submits. The adapter reports every row as disabled and handles taps with its own row
 * click listener.
 */
package onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import net.zentetor.zentetor.R

class TopicAdapter(
    private val context: Context,
    private val items: List<OnboardingTopic>
) : BaseAdapter() {

    /**
     * Fetched from the context on the first getView call and reused after that.
     */
    private var inflater: LayoutInflater? = null

    override fun getCount(): Int = items.size

    /**
     * No item object is exposed; callers read the topic from the list passed in.
     */
    override fun getItem(position: Int): Any? = null

    override fun getItemId(position: Int): Long = position.toLong()

    override fun areAllItemsEnabled(): Boolean = false

    override fun isEnabled(position: Int): Boolean = false // Always disabled

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view = convertView

        if (inflater == null) {
            inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        if (view == null) {
            // Inflated without a parent, so the root's layout params from XML are not applied.
            view = inflater!!.inflate(R.layout.item_topic, null)
        }

        view?.let {
            val item = items[position]
            val checkView = it.findViewById<View>(R.id.check)
            val iv = it.findViewById<ImageView>(R.id.icon)

            val tv = it.findViewById<TextView>(R.id.title)

            iv.setImageResource(item.icon)

            tv.setText(item.title)

            checkView.isSelected = item.selected

            it.contentDescription = tv.text

            // Set again on every bind, so a recycled row toggles the topic now at this position,
            // not the one it showed before.
            it.setOnClickListener {
                toggleTopic(item, checkView, it)
            }

        }

        return view
    }

    private fun toggleTopic(topic:OnboardingTopic,selector:View,clicked:View) {
        // Mutates the shared topic object, then mirrors the new flag on the check view without
        // rebinding the row.
        topic.selected = !topic.selected
        selector.isSelected = topic.selected
    }

}
