package dispatch

import coroutines.DelaySupport
import coroutines.MainDispatcher

/**
 * Subclasses are limited to this module and package. The immediate dispatcher keeps this type.
 */
sealed class HandlerDispatcher : MainDispatcher(), DelaySupport {
    abstract override val immediate: HandlerDispatcher
}
