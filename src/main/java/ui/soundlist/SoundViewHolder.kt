/*
 * Shows one sound row. Binding sets the row's accessibility label and icon, then passes the sound
 * and the row view to the callback from the adapter for any further setup.
 */
package ui.soundlist

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSeekBar
import net.zentetor.zentetor.R
import app.sound.SoundItem as Sound
import ui.soundlist.SoundListAdapter.SoundItem

class SoundViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val seekBar: AppCompatSeekBar = itemView.findViewById(net.zentetor.zentetor.R.id.seekbar)

    init {
        // The listener is attached once per holder, not on each bind, because the holder is reused
        // for different sounds.
        itemView.setOnClickListener(::onItemClick)
    }

    private fun onItemClick(view: View) {
        // Row clicks are consumed without any action.
    }

    fun bind(item: SoundItem, onBind: (sound: Sound, view: View) -> Unit) {
        item.sound.also {
            itemView.contentDescription = it.label
            icon.setImageResource(it.imageRes)

            // The callback runs after the label and icon are set, so it can override them.
            onBind(it, itemView)
        }
    }
}
