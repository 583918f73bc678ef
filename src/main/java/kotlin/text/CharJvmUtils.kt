/*
 * Static character helpers for case-insensitive equality, surrogate detection and string
 * conversion, the last handing off to charToStringImpl.
 */
package kotlin.text

internal open class CharJvmUtils : CharsKt__CharJVMKt() {

    companion object {
        @JvmStatic
        fun charEquals(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
            if (char1 == char2) return true
            if (!ignoreCase) return false
            val upper1 = char1.uppercaseChar()
            val upper2 = char2.uppercaseChar()
            // Compares uppercase forms first, then their lowercase forms, which still matches
            // letters whose uppercase forms differ but whose lowercase forms agree.
            return upper1 == upper2 ||
                    upper1.lowercaseChar() == upper2.lowercaseChar()
        }

        @JvmStatic
        fun isSurrogate(ch: Char): Boolean {
            return ch.isHighSurrogate() || ch.isLowSurrogate()
        }

        @JvmStatic
        fun charToString(ch: Char): String {
            return charToStringImpl(ch)
        }
    }
}
