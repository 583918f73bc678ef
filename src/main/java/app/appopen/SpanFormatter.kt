package app.appopen

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

/**
 * Styles the parts of a text that stand between a pair of tokens, such as "[b]bold[b]"; the
 * tokens themselves are removed.
 */
object SpanFormatter {

    @JvmStatic
    fun applySpan(text: String, token: String, span: CharacterStyle): CharSequence =
        applySpans(text, arrayOf(token), arrayOf(arrayOf(span)))

    /** The text between each pair of `tokens[i]` gets every span of `spans[i]`. */
    @JvmStatic
    fun applySpans(text: String, tokens: Array<String>, spans: Array<Array<CharacterStyle>>): CharSequence {
        val builder = SpannableStringBuilder(text)
        tokens.forEachIndexed { i, token ->
            while (true) {
                // The search always restarts from the beginning, because each matched pair is
                // removed. A single leftover token stays in the text.
                val start = builder.indexOf(token)
                val end = if (start < 0) -1 else builder.indexOf(token, start + token.length)
                if (end < 0) break
                // The closing token is deleted first so that start still points at the opening
                // token.
                builder.delete(end, end + token.length)
                builder.delete(start, start + token.length)
                // Setting a span object that is already set moves it, so a token that occurs twice
                // leaves each span only on the last pair.
                spans[i].forEach {
                    // The range ends token.length earlier because the opening token was removed.
                    // For example, "a[b]xy[b]" gives start 1 and end 6, and the span covers "xy"
                    // at 1–3 of "axy".
                    builder.setSpan(it, start, end - token.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return builder
    }
}
