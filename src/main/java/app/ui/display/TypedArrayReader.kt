/*
 * Wraps a styled-attribute TypedArray, obtained once at construction, behind
 * TypedArrayResourceProvider.
 */
package app.ui.display

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import provider.TypedArrayResourceProvider

class TypedArrayReader(context: Context, attrs: AttributeSet?, styleRes: IntArray) : TypedArrayResourceProvider {

    /**
     * Reads happen only through getResourceId, which must not be called after recycle.
     */
    private val typedArray: TypedArray = context.obtainStyledAttributes(attrs, styleRes)

    override fun recycle() {
        typedArray.recycle()
    }

    override fun getResourceId(index: Int) : Int {
        // Returns 0 when the attribute at index is unset or holds no resource.
        return typedArray.getResourceId(index, 0)
    }
}
