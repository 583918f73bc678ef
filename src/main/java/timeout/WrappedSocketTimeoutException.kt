/*
 * A SocketTimeoutException that also carries an underlying cause, exposed through cause.
 */
package timeout

import java.net.SocketTimeoutException

internal class WrappedSocketTimeoutException(
    message: String,
    override val cause: Throwable?
) : SocketTimeoutException(message)
