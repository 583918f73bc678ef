/*
 * Gives Java code static access to four pixel conversions by forwarding each call unchanged to
 * CornerSizeCompatBase; the private constructor blocks creating instances.
 */
package renlaren

class CornerSizeCompat private constructor() : CornerSizeCompatBase()
{
    companion object
    {
        @JvmStatic
        fun percentPx(percent: Int): Int = CornerSizeCompatBase.percentPx(percent)

        @JvmStatic
        fun dpToIntPx(dp: Double): Int = CornerSizeCompatBase.dpToIntPx(dp)

        @JvmStatic
        fun dpFloatToIntPx(dp: Float): Int = CornerSizeCompatBase.dpFloatToIntPx(dp)

        @JvmStatic
        fun dpToLongPx(dp: Double): Long = CornerSizeCompatBase.dpToLongPx(dp)
    }
}
