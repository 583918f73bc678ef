package app.appopen

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle

/**
 * Styles the parts of a text marked by tokens: each token appears twice around its part, which gets
 * the spans at the token's index; the tokens are removed. Marked parts may nest.
 */
object SpanFormatter {

    @JvmStatic
    fun applySpans(text: String, tokens: Array<String>, spans: Array<Array<CharacterStyle>>): CharSequence {
        val builder = SpannableStringBuilder(text)
        tokens.forEachIndexed { index, token ->
            val start = builder.indexOf(token)
            val end = if (start < 0) -1 else builder.indexOf(token, start + token.length)
            if (end < 0) return@forEachIndexed
            // The closing token goes first so the opening one's position still holds.
            builder.delete(end, end + token.length)
            builder.delete(start, start + token.length)
            spans[index].forEach { builder.setSpan(it, start, end - token.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        return builder
    }

    @JvmStatic
    fun applySpan(text: String, token: String, span: CharacterStyle): CharSequence =
        applySpans(text, arrayOf(token), arrayOf(arrayOf(span)))
}
