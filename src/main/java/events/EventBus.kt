/*
 * Dispatches events to handlers stored per EventDefinition, where each definition maps to a
 * lock-free linked list of handler nodes. raise walks the list for a definition and invokes every
 * handler with the payload. A failing handler does not stop the rest: the first error is rethrown
 * after the walk. A handler node's dispose unlinks it from its list.
 */
package events

import io.ktor.util.InternalAPI
import io.ktor.util.collections.CopyOnWriteHashMap
import io.ktor.util.internal.LockFreeLinkedListHead
import io.ktor.util.internal.LockFreeLinkedListNode
import kotlinx.coroutines.DisposableHandle

@OptIn(InternalAPI::class)
class EventBus {
    private val handlers = CopyOnWriteHashMap<EventDefinition<*>, LockFreeLinkedListHead>()

    fun <T> raise(definition: EventDefinition<T>, event: T) {
        var exception: Throwable? = null
        val head = handlers.get(definition)
        if (head != null) {
            var node = head.next as LockFreeLinkedListNode
            // The list is circular, so the walk ends when it gets back to the head. A definition
            // with no list raises nothing.
            while (node != head) {
                if (node is HandlerNode) {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        (node.handler as (T) -> Unit).invoke(event)
                    } catch (e: Throwable) {
                        // Keep the first failure and attach later ones to it
                        exception?.addSuppressed(e) ?: run { exception = e }
                    }
                }
                node = node.nextNode
            }
        }
        // Later failures are attached as suppressed exceptions of the one thrown here.
        exception?.let { throw it }
    }

    private class HandlerNode(val handler: Function1<*, Unit>) : LockFreeLinkedListNode(), DisposableHandle {
        override fun dispose() {
            remove()
        }
    }
}
