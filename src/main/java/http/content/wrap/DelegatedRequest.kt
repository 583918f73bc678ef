/*
 * Request that forwards every property to the origin request except call, which points at the
 * wrapping call, so code reaching request.call gets the replacement. The getters read the origin
 * on each access rather than copying values.
 */
package http.content.wrap

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

@Suppress("EXPERIMENTAL_API_USAGE")
class DelegatedRequest(override val call: HttpClientCall, private val origin: HttpRequest) : HttpRequest {
    override val attributes: Attributes get() =
        origin.attributes

    override val content: OutgoingContent get() = origin.content
    override val coroutineContext: CoroutineContext get() = origin.coroutineContext
    override val headers: Headers get() =
        origin.headers
    override val method: HttpMethod get() = origin.method
    override val url: Url get() = origin.url
}
