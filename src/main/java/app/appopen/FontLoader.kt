package app.appopen

import android.content.Context
import android.graphics.Typeface

/**
 * The typefaces of the premium screen's highlighted words and links; callers fall back to the
 * default bold typeface when none is given.
 */
object FontLoader {

    @JvmStatic
    fun getHighlightTypeface(context: Context): Typeface? = Typeface.create("sans-serif-medium", Typeface.NORMAL)

    @JvmStatic
    fun getLinkTypeface(context: Context): Typeface? = Typeface.create("sans-serif-medium", Typeface.BOLD)
}
