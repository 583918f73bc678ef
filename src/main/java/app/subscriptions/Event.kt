/*
 * Named product event with a category; time defaults to the current epoch milliseconds.
 */
package app.subscriptions

data class ProductEvent(
    val name: String,
    val category: EventType,
    val time: Long = System.currentTimeMillis()
)
