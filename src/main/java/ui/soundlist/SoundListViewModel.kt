/*
 * Builds and holds the ordered rows for the sound list. Each of seven fixed categories gets a
 * heading followed by its sounds. The list is built once when the view model is created, and
 * refresh builds it again and replaces the previous one.
 */
package ui.soundlist

import androidx.lifecycle.ViewModel
import app.integration.FeatureFlags
import app.sound.SoundCategory
import ui.soundlist.SoundListAdapter.CarouselItem
import ui.soundlist.SoundListAdapter.ListItem
import ui.soundlist.SoundListAdapter.SectionItem
import ui.soundlist.SoundListAdapter.SoundItem

class SoundListViewModel : ViewModel() {

    var items: List<ListItem> = emptyList()
        private set

    init {
        loadItems()
    }

    private fun loadItems() {
        items = mutableListOf<ListItem>().apply {
            listOf(
                SoundCategory.NATURE, SoundCategory.AMBIENCE, SoundCategory.LULLABIES,
                SoundCategory.ASMR, SoundCategory.HOLIDAYS, SoundCategory.ACTIVITIES,
                SoundCategory.ANIMALS
            ).forEachIndexed { index, category ->
                add(SectionItem(category.titleRes))
                for (sound in category.sounds) {
                    add(SoundItem(sound))
                }

                // The carousel goes right after the first category's sounds, and only when the
                // flag says the feature is available. For example, the rows run: NATURE heading,
                // the NATURE sounds, the carousel, then the AMBIENCE heading.
                if (index == 0 && FeatureFlags.isFeatureTwoAvailable()) {
                    add(CarouselItem)
                }
            }
        }
    }

    /**
     * Rebuilds the list so a changed flag takes effect. The new items must then be given to the
     * adapter.
     */
    fun refresh() {
        loadItems()
    }
}
