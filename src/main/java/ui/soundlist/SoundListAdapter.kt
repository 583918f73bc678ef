/*
 * Feeds a RecyclerView one flat list of section headings, sound rows and a carousel row.
 * getItemViewType maps each item to 0, 1 or 2, onCreateViewHolder inflates the layout for that
 * number, and onBindViewHolder fills the section and sound rows. Carousel rows are never bound.
 * The adapter keeps the most recently created carousel so the host can pause or resume it. Sound
 * rows pass each sound and its view to the onBind callback that the caller supplies.
 */
package ui.soundlist

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.appopen.layoutInflaterOf
import net.zentetor.zentetor.R
import net.zentetor.zentetor.v2.custommix.CustomMixTrumpetCarousel
import app.sound.SoundItem as Sound

class SoundListAdapter(
    private var items: List<ListItem>,
    private val onBind: (sound: Sound, view: View) -> Unit
) :
    RecyclerView.Adapter<BaseViewHolder>() {

    companion object {}

    abstract class ListItem
    data class SectionItem(@StringRes val name: Int) : ListItem()
    data class SoundItem(val sound: Sound) : ListItem()
    object CarouselItem : ListItem()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        /**
         * If the item no longer has the type the holder expects, the holder is left unchanged
         * instead of throwing. Carousel holders match no branch and get no binding.
         */
        when (holder) {
            is SectionViewHolder -> holder.bind(items[position] as? SectionItem ?: return)
            is SoundViewHolder -> holder.bind(items[position] as? SoundItem ?: return, onBind)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> SectionViewHolder(parent.layoutInflaterOf().inflate(R.layout.list_section, parent, false))
            1 -> SoundViewHolder(parent.layoutInflaterOf().inflate(R.layout.list_sound, parent, false))
            // Keeps the newly created carousel. If another carousel holder is created later, this
            // field points to the newest one.
            2 ->
                CarouselViewHolder(parent.layoutInflaterOf().inflate(R.layout.exp_trumpet_carousel, parent, false))
                    .also { carousel = it.carousel }
            else -> throw IllegalArgumentException("Invalid viewType $viewType")
        }
    }

    /**
     * This only swaps the list. The caller must notify the adapter of the changes before any rows
     * update.
     */
    fun setItems(newItems: List<ListItem>) {
        items = newItems
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Set when a carousel holder is created and null until then, so pauseCarousel and
     * resumeCarousel do nothing before that.
     */
    private var carousel: CustomMixTrumpetCarousel? = null

    override fun getItemViewType(position: Int): Int {
        val item = try {
            items[position]
        } catch (e: Exception) {
            // An out-of-range position is reported as a sound row instead of failing.
            return 1
        }
        return when (item) {
            is SectionItem -> 0
            is SoundItem -> 1
            is CarouselItem -> 2
            else -> throw IllegalStateException("Type of $item is invalid")
        }
    }

    fun pauseCarousel() {
        carousel?.pause()
    }

    fun resumeCarousel() {
        carousel?.resume()
    }
}
