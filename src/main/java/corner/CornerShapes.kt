package corner

import ui.units.Dp

/**
 * Shape with all corners sized as 50 percent of the shape size.
 */
val defaultShape = percentShape(percent = 50)

/**
 * Creates [CornerBasedShape] with the given all-corners size.
 *
 * @param corner Size of each of the four corners.
 *
 * @return new [CornerBasedShape] with the given all-corners size.
 */
fun allCorners(corner: CornerSize): CornerBasedShape =
    CornerBasedShape(corner, corner, corner, corner)

/**
 * Creates [CornerBasedShape] with the given all-corners size represented as a % of the shape size.
 *
 * @param percent Size of each of the four corners as a percentage of the shape size.
 *
 * @return new [CornerBasedShape] with the given all-corners size.
 */
fun percentShape(percent: Int): CornerBasedShape = allCorners(percent(percent))

/**
 * Creates [CornerBasedShape] with the given all-corners size in DP.
 *
 * @param size Size of each of the four corners.
 *
 * @return new [CornerBasedShape] with the given all-corners size.
 */
fun dpShape(size: Dp): CornerBasedShape = allCorners(dp(size))
