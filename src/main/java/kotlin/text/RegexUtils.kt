/*
 * Wrappers over java.util.regex. The matching functions return null on failure or wrap the matcher
 * in a MatcherMatchResult, and the range helpers turn start and end offsets into IntRanges.
 */
package kotlin.text

import java.util.regex.Matcher
import kotlin.ranges.IntRange

// RegExp Utilities
internal fun Matcher.findAt(startIndex: Int, input: CharSequence): MatchResult? {
    if (!find(startIndex)) return null
    return MatcherMatchResult(this, input)
}

internal fun Matcher.matchEntire(input: CharSequence): MatchResult? {
    if (!matches()) return null
    return MatcherMatchResult(this, input)
}

internal fun java.util.regex.MatchResult.range(): IntRange {
    // end() is exclusive, hence until.
    return start() until end()
}

internal fun java.util.regex.MatchResult.range(groupIndex: Int): IntRange {
    return start(groupIndex) until end(groupIndex)
}
