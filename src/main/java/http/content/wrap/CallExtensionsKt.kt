/*
 * Wraps this call so its response body is read from the given channel instead.
 */
package http.content.wrap

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

@Suppress("EXPERIMENTAL_API_USAGE")
fun HttpClientCall.withContent(content: ByteReadChannel): HttpClientCall {
    return ReplacedContentCall(client, content, this)
}
