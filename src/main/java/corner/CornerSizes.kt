package corner

import ui.units.Density
import ui.units.Dp

/**
 * Zero corner size.
 *
 * @see dp
 * @see percent
 */
private val zero: CornerSize = object : CornerSize
{
    // Ignores shapeSize and density, so the corner stays square at any size.
    override fun toPixels(shapeSize: Long, density: Density): Float = 0.0f

    // Gives logs a readable name instead of the anonymous class name and hash.
    override fun toString(): String = "ZeroCornerSize"
}

/**
 * Creates a [CornerSize] sized as a percentage of the shape size.
 *
 * @param percent Percentage of the shape size (from 0 to 100).
 *
 * @return [CornerSize] that represents the %
 *
 * @see dp
 */
fun percent(percent: Int): CornerSize = PercentCornerSize(percent.toFloat())

/**
 * Creates [CornerSize] with the given absolute size.
 *
 * @param size Absolute size of the corner.
 *
 * @return [CornerSize] with the given size.
 *
 * @see [ui.units.Dp]
 */
fun dp(size: Dp): CornerSize = DpCornerSize(size)
