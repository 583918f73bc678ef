/*
 * Pipes an engine's response body through a timeout-mapping channel, except on native platforms.
 */
package timeout

import io.ktor.client.request.HttpRequestData
import io.ktor.util.PlatformUtils
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyAndClose
import io.ktor.utils.io.writer
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.mapEngineExceptions(
    input: ByteReadChannel,
    request: HttpRequestData
): ByteReadChannel {
    // On native platforms the input is returned unwrapped.
    if (PlatformUtils.IS_NATIVE) return input
    val channel = createTimeoutChannel(request)
    // A coroutine in this scope copies input into the channel; any failure cancels the input with
    // that error.
    writer(channel = channel) {
        try {
            input.copyAndClose(channel)
        } catch (e: Throwable) {
            input.cancel(e)
        }
    }
    return channel
}
