/*
 * Holds process-wide executors, one for I/O and one for the main thread.
 */
@file:JvmName("ThreadPools")

package util

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Tasks beyond 30 running ones wait in the pool's queue.
 */
private val ioExecutor: Executor = Executors.newFixedThreadPool(30)
private val mainExecutor: Executor = MainThreadExecutor()

fun getIoExecutor() = ioExecutor
fun getMainExecutor() = mainExecutor
