/*
 * Creates and starts coroutines from suspend lambdas by building on the
 * kotlin.coroutines.jvm.internal continuation classes, which the suppressed visibility checks make
 * reachable. createCoroutineUnintercepted returns a continuation that runs the lambda on its first
 * resume, while startUninterceptedOrReturn runs it at once in the caller's frame.
 * wrapWithResultCheck supplies the continuation for that direct call, and intercepted asks a
 * ContinuationImpl for its intercepted form.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    val completion2 = probeCoroutineCreated(completion)
    // A lambda that is itself a BaseContinuationImpl builds its own fresh state machine bound to
    // receiver, and other callables get the wrapper below.
    if (this is BaseContinuationImpl) {
        return create(receiver, completion2)
    }
    val context = completion2.context
    // An empty context gets RestrictedContinuationImpl, and any other context is passed to
    // ContinuationImpl so that intercepted can use it.
    return if (context === EmptyCoroutineContext) object : RestrictedContinuationImpl(completion2 as Continuation<Any?>) {
        private var label = 0

        override fun invokeSuspend(result: Result<Any?>): Any? {
            // Label 0 is the first resume: it rethrows a failed start, then calls the lambda with
            // this wrapper as its continuation. Label 1 receives the lambda's later result, and
            // any further resume throws.
            when (label) {
                0 -> {
                    label = 1
                    result.getOrThrow()
                    return (this@createCoroutineUnintercepted as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    return result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
        }
    } else object : ContinuationImpl(completion2 as Continuation<Any?>, context) {
        private var label = 0

        override fun invokeSuspend(result: Result<Any?>): Any? {
            when (label) {
                0 -> {
                    label = 1
                    result.getOrThrow()
                    return (this@createCoroutineUnintercepted as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                }
                1 -> {
                    label = 2
                    return result.getOrThrow()
                }
                else -> error("This coroutine had already completed")
            }
        }
    }
}

private fun <T> wrapWithResultCheck(delegate: Continuation<T>): Continuation<T> {
    val context = delegate.context
    return if (context === EmptyCoroutineContext) object : RestrictedContinuationImpl(delegate as Continuation<Any?>) {

        override fun invokeSuspend(result: Result<Any?>): Any? {
            return result.getOrThrow()
        }
    } else object : ContinuationImpl(delegate as Continuation<Any?>, context) {

        override fun invokeSuspend(result: Result<Any?>): Any? {
            return result.getOrThrow()
        }
    }
}

/**
 * Only a ContinuationImpl has an intercepted form, so any other continuation is returned
 * unchanged.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> {
    val continuationImpl = this as? ContinuationImpl
    return (continuationImpl?.intercepted() ?: this) as Continuation<T>
}

fun <R, P, T> (suspend R.(P) -> T).startUninterceptedOrReturn(receiver: R, param: P, completion: Continuation<T>): Any? {
    // The suspend lambda is called as a plain function with a trailing Continuation argument, and
    // it returns either its value or a suspension marker.
    return (this as Function3<R, P, Continuation<T>, Any?>).invoke(receiver, param, wrapWithResultCheck(probeCoroutineCreated(completion)))
}
