/*
 * Holds a fixed, ordered list of three titled sections, each grouping sound presets as scene items
 * for display.
 */
package scenes

import app.sound.Preset
import net.zentetor.zentetor.R

object SceneCatalog
{
    // Each title is a string resource id; list order sets section order and the order of scenes
    // within each section.
    val sections: List<SectionItem> = listOf(
        SectionItem(
            R.string.theFirstChapter,
            listOf(
                SceneItem(Preset.RAINY_DAY),
                SceneItem(Preset.RAIN_IN_THE_FOREST),
                SceneItem(Preset.DRIVING_IN_THE_RAIN)
            )
        ),
        SectionItem(
            R.string.inspiringScenes,
            listOf(
                SceneItem(Preset.AUTUMN_CAFE),
                SceneItem(Preset.ON_THE_TRAIN)
            )
        ),
        SectionItem(
            R.string.forDeepWork,
            listOf(
                SceneItem(Preset.CREEK_IN_THE_WOODS),
                SceneItem(Preset.CAMPING_NEAR_THE_BEACH),
                SceneItem(Preset.CONCENTRATION)
            )
        )
    )
}
