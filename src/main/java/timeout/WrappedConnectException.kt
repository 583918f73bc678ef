/*
 * A ConnectException that also carries an underlying cause, exposed through cause.
 */
package timeout

import java.net.ConnectException

internal class WrappedConnectException(
    message: String,
    override val cause: Throwable?
) : ConnectException(message)
