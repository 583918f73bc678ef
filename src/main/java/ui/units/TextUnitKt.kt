package ui.units

/**
 * Combines the unit [type] with the bits of [value] into a [TextUnit].
 */
internal fun combineFloat(type: Long, value: Float): TextUnit {
    // toBits gives an Int, and toLong sign-extends it. For -1f, 0xBF800000 becomes
    // 0xFFFFFFFFBF800000, so the mask keeps only the low 32 bits and the type bits stay intact.
    val number = value.toBits().toLong()
    return TextUnit(type or (number and 0xffffffffL))
}

/**
 * Creates [TextUnit] from the raw [value] and the units-of-measure field [type].
 */
@PublishedApi
internal fun packFloat(value: Float, type: Long): TextUnit {
    return combineFloat(type, value)
}

/**
 * Creates [TextUnit] from the [Double] [value] and the Sp unit type.
 */
fun fromDouble(value: Double): TextUnit {
    // 4294967296L is 1 shl 32, the value of TextUnitType.Sp. Narrowing to Float can lose precision
    // for large or very fine values.
    return combineFloat(4294967296L, value.toFloat())
}

/**
 * Creates [TextUnit] from the [Int] [value] and the Sp unit type.
 */
fun fromInt(value: Int): TextUnit {
    // Ints above 2^24 cannot all be represented exactly as Float.
    return combineFloat(4294967296L, value.toFloat())
}

/**
 * Throws [IllegalArgumentException] if this TextUnit is unspecified.
 */
fun TextUnit.checkSpecified() {
    // Any operation on a TextUnit whose raw type is 0 is rejected here.
    require(!isUnspecified(this)) { "Cannot perform operation for Unspecified type." }
}

/**
 * Returns true if the unit type of [value] is unspecified.
 */
internal fun isUnspecified(value: TextUnit): Boolean = value.rawType == 0L
