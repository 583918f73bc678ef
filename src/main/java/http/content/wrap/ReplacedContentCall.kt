/*
 * Call that pairs the original request and response metadata with a substituted body channel.
 */
package http.content.wrap

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

@Suppress("EXPERIMENTAL_API_USAGE")
internal class ReplacedContentCall(
    client: HttpClient,
    content: ByteReadChannel,
    originCall: HttpClientCall
) : HttpClientCall(client) {
    /**
     * Both wrappers receive this, so request.call and response.call resolve to this new call.
     */
    init {
        request = DelegatedRequest(this, originCall.request)
        response = DelegatedResponse(this, content, originCall.response)
    }
}
