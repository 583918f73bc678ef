/*
 * Composes a text element whose layout object is built once and replaced only when its inputs
 * change. Text reads the selection registrar, density and font resolver from composition locals
 * and gives the text a selectable id that survives saved state. It keeps one TextController across
 * recompositions. On each later pass it swaps in the result of updateTextLayout, refreshes the
 * layout callback and registrar, and hands the controller's modifiers and measure policy to
 * Layout.
 */
package compose

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import layout.Layout
import runtime.Composable
import runtime.currentComposer
import runtime.remember
import saveable.Saver
import saveable.rememberSaveable
import selection.LocalSelectionRegistrar
import selection.LocalTextSelectionColors
import selection.SelectionRegistrar
import selection.hasSelection
import style.TextOverflow
import text.AnnotatedString
import text.TextLayoutResult
import text.TextStyle
import ui.Modifier

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    onTextLayout: (TextLayoutResult) -> Unit = {   },
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Zero or negative line limits fail fast with IllegalArgumentException before anything is
    // remembered.
    require(maxLines > 0) { "maxLines should be greater than 0" }

    val fontFamily = LocalSelectionRegistrar.current

    val density = LocalDensity.current
    val fontFamilyResolver = LocalFontFamilyResolver.current
    val saver = selectionIdSaver(fontFamily)

    // Keyed on text and the registrar, so a change in either makes a new id; with no registrar the
    // id is 0.
    val emergedFontFamily = rememberSaveable(text,fontFamily,saver = saver) { fontFamily?.nextSelectableId() ?: 0L }

    // Remembered with no keys, so this block sees only the first composition's values; later
    // changes arrive through updateTextLayout below.
    val layout = remember {
        val annotated = AnnotatedString(text)
        val textLayout = TextLayout(annotated,style,maxLines,softWrap,overflow,density,fontFamilyResolver)

        val state = MutableTextLayout(textLayout, emergedFontFamily)
        TextController(state)
    }
    val state = layout.state

    // on recomposition the layout is only rebuilt when one of its inputs changed
    if (!currentComposer.inserting) {
        val updated = updateTextLayout(state.textLayout, text,style, density, fontFamilyResolver,softWrap,overflow,maxLines)
        layout.setTextLayout(updated)
    }

    state.onTextLayout = onTextLayout
    // Runs on every composition, including the first, so the controller always holds the current
    // registrar, which may be null.
    layout.update(fontFamily)
    // The theme's selection background is read only when a registrar exists; otherwise the state
    // keeps whatever it had.
    if (fontFamily != null) {
        state.selectionBackgroundColor = LocalTextSelectionColors.current.backgroundColor
    }

    val outerMod = modifier.then(layout.modifiers)

    Layout(outerMod, layout.measurePolicy)

}

// keeps a saved selectable id only while the registrar still has a selection for it
private fun selectionIdSaver(selectionRegistrar: SelectionRegistrar?) = Saver<Long, Long>(
    save = { if (hasSelection(selectionRegistrar, it)) it else null },
    restore = { it }
)
