/*
 * Returns true only for a non-blank string that fully matches the email-address pattern.
 */
package app.notification

import androidx.core.util.PatternsCompat

/**
 * Validates strings against a pattern.
 */
object PatternValidator {
    fun matchesPattern(str: CharSequence?): Boolean {
        return if (str.isNullOrBlank()) false else PatternsCompat.EMAIL_ADDRESS.matcher(str).matches()
    }
}
