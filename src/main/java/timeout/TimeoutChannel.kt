/*
 * Creates a byte channel whose close cause is remapped: a cause whose root cause is a socket
 * timeout is wrapped in a timeout exception tied to the request, and other causes, including null,
 * pass unchanged.
 */
package timeout

import io.ktor.client.plugins.SocketTimeoutException
import io.ktor.client.request.HttpRequestData
import io.ktor.util.InternalAPI
import io.ktor.util.rootCause
import io.ktor.utils.io.ByteChannel
import java.net.SocketTimeoutException

@OptIn(InternalAPI::class)
public fun createTimeoutChannel(request: HttpRequestData): ByteChannel =
    ByteChannel { cause ->
        if (cause != null && cause.rootCause is SocketTimeoutException) {
            SocketTimeoutException(request, cause)
        } else {
            cause
        }
    }
