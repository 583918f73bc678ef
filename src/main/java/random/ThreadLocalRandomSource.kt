/*
 * Supplies Kotlin's platform random interface from the calling thread's ThreadLocalRandom.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * [kotlin.random.AbstractPlatformRandom] backed by the current thread's
 * `java.util.concurrent.ThreadLocalRandom`.
 */
internal class ThreadLocalRandomSource: kotlin.random.AbstractPlatformRandom() {

    /**
     * Throws IllegalArgumentException when from is not below until.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    /**
     * Looked up on each access, so every call uses the calling thread's generator.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()

}
