/*
 * Decides whether a text element needs a fresh TextLayout by comparing each input with the one
 * already in use. The unchanged layout is returned as is.
 */
@file:JvmName("TextLayoutHelper")

package compose

import font.FontFamily
import kotlin.Pair
import runtime.Composable
import style.TextOverflow
import text.AnnotatedString
import text.Placeholder
import text.TextStyle
import unit.Density

/**
 * A pair of empty lists: placeholder ranges and composable inline-content ranges.
 */
private val emptyInlineContent: Pair<List<AnnotatedString.Range<Placeholder>>, List<AnnotatedString.Range<@Composable (String) -> Unit>>> =
    Pair(emptyList(), emptyList())

// returns a new layout when any input differs from the current one, otherwise the current one
internal fun updateTextLayout(
    current: TextLayout,
    text: String,
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver,
    softWrap: Boolean,
    overflow: TextOverflow,
    maxLines: Int
): TextLayout {
    // Only the plain string of the current annotated text is compared. The font resolver is
    // compared by identity, so an equal but distinct resolver still forces a rebuild.
    return if (current.text.text != text ||
        current.style != style ||
        current.softWrap != softWrap ||
        current.overflow != overflow ||
        current.maxLines != maxLines ||
        current.density != density ||
        current.fontFamilyResolver !== fontFamilyResolver) {

        // The rebuilt layout wraps the plain string with no annotations.
        val annotated = AnnotatedString(text)
        TextLayout(annotated,style,maxLines,softWrap,overflow,density,fontFamilyResolver)
    } else {
        current
    }
}
