package pipeline

import kotlin.coroutines.CoroutineContext

/**
 *
 * A context for a single execution of a pipeline
 *
 * @param TSubject the type of the subject
 * @param context the context of enclosing class
 *
 */
internal class DebugPipelineContext<TSubject : Any, TContext : Any>(
    context: TContext,
    private val interceptors: List<PipelineInterceptor<TSubject, TContext>>,
    override var subject: TSubject,
    override val coroutineContext: CoroutineContext
) : PipelineContext<TSubject, TContext>(context) {
    /**
     * Index of the next interceptor in [interceptors] to run, -1 once finished
     */
    private var interceptorIndex: Int = 0

    /**
     * Starts this execution
     */
    override suspend fun execute(subject: TSubject): TSubject {
        // Resetting the index lets one context run again from the first interceptor, even after
        // finish.
        interceptorIndex = 0
        this.subject = subject
        return proceed()
    }

    /**
     * Continues execution
     */
    override suspend fun proceed(): TSubject = when (interceptorIndex) {
        in interceptors.indices -> proceedLoop()
        else -> subject.takeIf { interceptorIndex < 0 }
            ?: subject.also { finish() }
    }

    /**
     * Continues execution with new subject [subject]
     */
    override suspend fun proceedWith(subject: TSubject): TSubject {
        this.subject = subject
        return proceed()
    }

    //continue execution
    private suspend tailrec fun proceedLoop(): TSubject = when (interceptorIndex) {
        -1 -> subject
        in interceptors.indices -> {
            // The index advances before the call, so an interceptor that calls proceed resumes at
            // the next interceptor, not itself.
            val current = interceptors[interceptorIndex++]
            current.invoke(this, subject)
            // If the interceptor called finish, or already ran the rest through proceed, the index
            // is now -1 or past the end, so this stops.
            proceedLoop()
        }
        else -> {
            finish()
            subject
        }
    }

    /**
     * Immediately stops the pipeline execution
     */
    override fun finish() {
        // -1 marks a stopped run. proceed and proceedLoop then return the subject without running
        // more interceptors.
        interceptorIndex = -1
    }
}
