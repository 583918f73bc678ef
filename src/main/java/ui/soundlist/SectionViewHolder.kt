/*
 * Shows a section heading row by turning the item's string resource id into title text.
 */
package ui.soundlist

import android.view.View
import android.widget.TextView
import net.zentetor.zentetor.R
import ui.soundlist.SoundListAdapter.SectionItem

class SectionViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.title)

    fun bind(item: SectionItem) {
        // The id is resolved through the row's context, so an id with no string resource throws
        // here.
        title.text = itemView.context.getString(item.name)
    }
}
