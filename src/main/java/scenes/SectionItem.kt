/*
 * Pairs a title string resource id with its ordered scene list.
 */
package scenes

data class SectionItem(
    val title: Int,
    val scenes: List<SceneItem>
)
