package timeout

import cj.r_2
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyAndClose
import io.ktor.utils.io.writer
import yk.m0_2

internal fun m0_2.mapEngineExceptions(
    input: ByteReadChannel,
    request: wi.d_2
): ByteReadChannel {
    // When r_2.c() is true, the input is returned unwrapped.
    if (r_2.c()) return input
    val channel = createTimeoutChannel(request)
    writer(channel = channel) {
        // A copy failure cancels input with the same error instead of being rethrown.
        try {
            input.copyAndClose(channel)
        } catch (e: Throwable) {
            input.cancel(e)
        }
    }
    return channel
}
