package ui.units

/**
 * Two-dimensional velocity in Pixels per second.
 */
inline class Velocity constructor(
    val packedValue: Long
) {
    /**
     * x is read from the high 32 bits and y from the low 32 bits. Each half holds raw Float bits.
     */
    inline val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    inline val y: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFF).toInt())

    /**
     * Adds the components of [other] to the components of this velocity.
     */
    operator fun plus(other: Velocity): Velocity = pack(x + other.x, y + other.y)

    /**
     * Subtracts the components of [other] from the components of this velocity.
     */
    operator fun minus(other: Velocity): Velocity = pack(x - other.x, y - other.y)

    /**
     * Output has the form "(1.0, 2.0) px/sec".
     */
    override fun toString(): String = "($x, $y) px/sec"

    companion object {
        /**
         * Both halves hold the bits of 0f, so packedValue is 0L.
         */
        val Zero: Velocity = pack(0f, 0f)
    }
}

/**
 * Packs [x] into the high 32 bits and [y] into the low 32 bits, as [Velocity.x] and [Velocity.y]
 * read them.
 */
fun pack(x: Float, y: Float): Velocity =
    Velocity((x.toBits().toLong() shl 32) or (y.toBits().toLong() and 0xFFFFFFFFL))
