/*
 * Sealed base for main-thread coroutine dispatchers that support delays, whose immediate variant
 * keeps this type.
 */
package dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    abstract override val immediate: HandlerDispatcher
}
