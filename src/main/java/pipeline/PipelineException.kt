/*
 * A message-only error that extends Throwable, not Exception, so catch (e: Exception) misses it.
 */
package pipeline

internal class PipelineException(message: String) : Throwable(message)
