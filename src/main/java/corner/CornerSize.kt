package corner

import ui.units.Density

/**
 * CornerSize defines a size of a corner to be used in [CornerBasedShape]s.
 *
 * Also take a look at the shape factories - [percent] and [dp].
 *
 * @see CornerBasedShape
 * @see percent
 * @see dp
 */
interface CornerSize
{

    /**
     * Transform the side of the [CornerSize] into pixel size.
     *
     * @param shapeSize Current size of a shape which is needed to calculate % based corners.
     * @param density Current density needed to calculate the size from DP.
     *
     * @return the pixel size of the [CornerSize]
     *
     * @see Density
     */
    fun toPixels(shapeSize: Long, density: Density): Float
}
