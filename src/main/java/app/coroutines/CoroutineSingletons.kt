/*
 * Three stateless marker constants; getCOROUTINE_SUSPENDED exposes the first.
 */
package app.coroutines

enum class CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
