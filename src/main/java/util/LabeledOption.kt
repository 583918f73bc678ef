package util

/**
 * An option of a choice list: its numeric [id], the [label] shown and the [value] it stands for.
 */
data class LabeledOption<out I, out L, out V>(
    val id: I,
    val label: L,
    val value: V,
)
