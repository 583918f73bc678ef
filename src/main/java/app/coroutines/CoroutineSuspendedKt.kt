/*
 * Exposes the COROUTINE_SUSPENDED enum constant as a plain Any value.
 */
package app.coroutines

fun getCOROUTINE_SUSPENDED(): Any = CoroutineSingletons.COROUTINE_SUSPENDED
