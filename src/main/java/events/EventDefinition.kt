/*
 * Open class whose instances key events carrying payloads of type T.
 */
package events

open class EventDefinition<T>
