/*
 * Turns a percentage into a corner size in pixels, scaled by the shape's reference length, and
 * rejects values outside 0 to 100 at construction.
 */
package corner

import ui.geometry.Sizes
import ui.units.Density

internal class PercentCornerSize(private val percent: Float) : CornerSize
{

    init
    {
        require(percent >= 0.0f && percent <= 100.0f)
        {
            "The percent should be in the range of [0, 100]"
        }
    }

    override fun toPixels(shapeSize: Long, density: Density): Float
    {
        // If the reference length is 200, then 25 percent gives 200 * 0.25 = 50 pixels; density is
        // not used.
        return Sizes.referenceLength(shapeSize) * (percent / 100.0f)
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is PercentCornerSize) return false

        if (!percent.equals(other.percent)) return false

        return true
    }

    override fun hashCode(): Int
    {
        return percent.hashCode()
    }

    override fun toString(): String
    {
        return "CornerSize(size = $percent%)"
    }
}
