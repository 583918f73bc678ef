package ui.units

/**
 * The type for [TextUnit].
 *
 * @see TextUnit
 */
@JvmInline
value class TextUnitType private constructor(private val value: Long) {
    /**
     * Any raw value other than 0, 1 shl 32 or 2 shl 32 prints "Invalid".
     */
    override fun toString(): String {
        return when (this) {
            Unspecified -> "Unspecified"
            Sp -> "Sp"
            Em -> "Em"
            else -> "Invalid"
        }
    }

    /**
     * Types sit at or above bit 32, so they can be OR'ed with Float bits in the low half.
     */
    companion object {
        /**
         * Unspecified unit.
         */
        val Unspecified: TextUnitType = TextUnitType(0L)

        /**
         * Scale independent pixels.
         */
        val Sp: TextUnitType = TextUnitType(4294967296L)

        /**
         * A unit that scales in proportion to font size.
         */
        val Em: TextUnitType = TextUnitType(8589934592L)
    }
}
