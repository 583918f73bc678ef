package collection

import android.graphics.Typeface

/**
 * What the e-mail screen shows: its links and prefilled address, and an optional theme. Without a
 * theme the screen keeps the colours of its resources.
 */
class CollectionConfig(
    val contentConfig: ContentConfig? = null,
    val themeStyle: ThemeStyle? = null
) {
    /**
     * Each config owns its own Settings, so a pending focus never carries over to a config built
     * later.
     */
    private val settings = Settings()

    fun getSettings(): Settings = settings

    /**
     * Both URLs may be null; the offer stays off unless isEnabled is passed.
     */
    class ContentConfig(
        val privacyUrl: String?,
        val termsUrl: String?,
        val prefillEmail: String? = null,
        /** Whether the pre-discount offer is on. */
        val isEnabled: Boolean = false
    )

    /** Colours are ARGB ints; the *Res values are drawable resource ids. */
    class ThemeStyle(
        val primaryColor: Int,
        val activeColor: Int,
        val errorBgColor: Int,
        val errorTextColor: Int,
        val normalTextColor: Int,
        val hintTextColor: Int,
        val backgroundColor: Int,
        val secondaryColor: Int,
        val accentColor: Int,
        val checkboxTint: Int,
        val imageTint: Int,
        val mainImageRes: Int,
        val imageRes: Int? = null,
        val activeBackgroundRes: Int? = null,
        val inactiveBackgroundRes: Int? = null,
        val typeface: Typeface? = null,
        val titleTypeface: Typeface? = null,
        val gravity: Int = 0,
        val showToast: Boolean = false,
        /** Focuses the e-mail field once when the screen appears (below API 30). */
        var pendingReveal: Boolean = false
    )

    /** Focuses the e-mail field once when the screen appears (API 30 and up). */
    class Settings {
        /**
         * Starts false: the field is focused only after something sets this.
         */
        private var focusPending = false

        fun isFocusPending(): Boolean = focusPending

        fun setFocusPending(pending: Boolean) {
            focusPending = pending
        }
    }
}
