/*
 * Declares an empty internal class, visible only inside its module.
 */
package renlaren

internal class CornerSizeHelper
