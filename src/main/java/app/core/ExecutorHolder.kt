/*
 * Shared executors: a 30-thread background pool and a main-thread poster.
 */
package app.core

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object ExecutorHolder {

    val backgroundExecutor: Executor = Executors.newFixedThreadPool(30)


    val mainExecutor: Executor = MainThreadExecutor()
}
