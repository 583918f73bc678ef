/*
 * Wraps a fixed Dp as a corner size whose pixel value depends only on density and ignores the
 * shape size; equality, hashing and text all come from that one Dp.
 */
package corner

import ui.units.Density
import ui.units.Dp

internal class DpCornerSize(private val size: Dp) : CornerSize
{
    override fun toPixels(shapeSize: Long, density: Density): Float
    {
        return with(density) { size.toPx() }
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is DpCornerSize) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int
    {
        return size.hashCode()
    }

    override fun toString(): String
    {
        return "CornerSize(size = ${size.value}.dp)"
    }
}
