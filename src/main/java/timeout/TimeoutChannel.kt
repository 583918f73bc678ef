package timeout

import cj.z_2
import io.ktor.utils.io.ByteChannel
import java.net.SocketTimeoutException

public fun createTimeoutChannel(request: wi.d_2): ByteChannel =
    ByteChannel { cause ->
        if (cause != null && z_2.a(cause) is SocketTimeoutException) {
            ui.z_2.b(request, cause)
        } else {
            cause
        }
    }
