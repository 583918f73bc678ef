/*
 * Holds one shared ktor ByteBuffer pool and hands it out through getPool.
 */
package app.buffer

import java.nio.ByteBuffer
import io.ktor.utils.io.pool.ByteBufferPool
import io.ktor.utils.io.pool.ObjectPool

private val pool: ObjectPool<ByteBuffer> = ByteBufferPool(2048, 4098)

fun getPool(): ObjectPool<ByteBuffer> {
    return pool
}
