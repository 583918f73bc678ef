package app.buffer

import java.nio.ByteBuffer
import pools.BufferPool
import pools.ObjectPool

/**
 * One shared pool; getPool always returns this same instance.
 */
private val pool: ObjectPool<ByteBuffer> = BufferPool(2048, 4098)

fun getPool(): ObjectPool<ByteBuffer> {
    return pool
}
