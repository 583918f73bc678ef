package ui.units

/**
 * A text size: the unit type in the bits from 32 up, the Float value's bits in the low 32.
 */
@JvmInline
value class TextUnit(val packedValue: Long) {
    /**
     * The unit type bits alone: 0 is Unspecified, 1 shl 32 Sp, 2 shl 32 Em (see [TextUnitType]).
     */
    val rawType: Long
        get() = packedValue and 0xFF00000000L
}
