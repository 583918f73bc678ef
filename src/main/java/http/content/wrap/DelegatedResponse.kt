/*
 * Response that reads its body from the supplied channel and forwards status, headers, version and
 * timing to the origin response. Its call points at the wrapping call, so the request and response
 * stay linked to the same replacement.
 */
package http.content.wrap

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

@OptIn(InternalAPI::class)
internal class DelegatedResponse(
    override val call: HttpClientCall,
    override val content: ByteReadChannel,
    private val origin: HttpResponse
) : HttpResponse() {
    /**
     * Captured once at construction, unlike the other members, which read the origin on every
     * access.
     */
    override val coroutineContext: CoroutineContext =
        origin.coroutineContext
    override val requestTime: GMTDate get() = origin.requestTime
    override val responseTime: GMTDate get() =
        origin.responseTime
    override val status: HttpStatusCode get() = origin.status
    override val version: HttpProtocolVersion get() = origin.version
    override val headers: Headers get() =
        origin.headers
}
