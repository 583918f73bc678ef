/*
 * Guesses whether a buffer holds text by decoding up to 16 UTF-8 code points from its first 64
 * bytes, without consuming the buffer.
 */
package util.textcheck

import okio.Buffer
import java.io.EOFException

fun Buffer.isText(): Boolean {
    return try {
        val prefix = Buffer()
        val byteCount = minOf(size, 64L)
        // Copies into a separate buffer so the receiver's bytes and read position stay untouched.
        copyTo(prefix, 0L, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }

            val codePoint = prefix.readUtf8CodePoint()
            // Whitespace control characters such as tab and newline are allowed. Any other control
            // character marks the content as not text.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (_: EOFException) {
        false // Truncated UTF-8 sequence.
    }
}
