/*
 * Connects a Ktor request to a blocking HttpURLConnection. applyTimeouts copies the HttpTimeout
 * capability onto the connection, timeoutAwareConnection runs connection work and turns timeout
 * failures into ConnectTimeoutException, and toReadChannel exposes the response body as a
 * ByteReadChannel. Timeouts have to be applied before the block opens the connection, or the
 * connect timeout has no effect.
 */
@file:OptIn(InternalAPI::class)

package engine.urlconnection

import app.buffer.getPool
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import timeout.mapEngineExceptions
import io.ktor.client.plugins.ConnectTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.convertLongTimeoutToIntWithInfiniteAsZero
import io.ktor.client.request.HttpRequestData
import io.ktor.util.InternalAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.yield
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import kotlin.coroutines.CoroutineContext

internal fun HttpURLConnection.toReadChannel(
  callContext: CoroutineContext,
  request: HttpRequestData
): ByteReadChannel {
  // If reading inputStream throws IOException, errorStream is used instead. A stream that is
  // already buffered is reused rather than wrapped again; with neither stream the result is an
  // empty channel.
  var input: BufferedInputStream? = null
  try {
    inputStream?.let { it ->
      input = if (it is BufferedInputStream) it
        else BufferedInputStream(it, 8192)
    }
  } catch (e: IOException) {
    // Failed responses expose their body through the error stream
    errorStream?.let { it ->
      input = if (it is BufferedInputStream) it
        else BufferedInputStream(it, 8192)
    }
  }
  input?.let { stream ->
    return stream.toByteReadChannel(callContext, getPool())?.let {
      CoroutineScope(callContext).mapEngineExceptions(
        it,
        request
      )
    } ?: ByteReadChannel.Empty
  }
  return ByteReadChannel.Empty
}

/**
 * A ConnectException counts as a timeout only when its message contains "timed out"; other connect
 * failures are rethrown unchanged.
 */
private fun isTimeoutException(cause: Throwable): Boolean =
  cause is SocketTimeoutException ||
      (cause is ConnectException && cause.message?.contains("timed out") == true)



private fun HttpURLConnection.applyConnectTimeoutLimit(
  timeoutAttributes: HttpTimeout.HttpTimeoutCapabilityConfiguration
) {
  // A missing request timeout, or Long.MAX_VALUE, leaves the connect timeout alone. Otherwise it
  // caps it: a connect timeout of 0 (infinite) or 10000 with a request timeout of 5000 becomes
  // 5000, while 3000 stays.
  val maxConnectTimeoutMillis =
    timeoutAttributes.requestTimeoutMillis?.takeIf {
      it != Long.MAX_VALUE
    } ?: return

  if (this.connectTimeout == 0 || this.connectTimeout > maxConnectTimeoutMillis) {
    this.connectTimeout = convertLongTimeoutToIntWithInfiniteAsZero(maxConnectTimeoutMillis)
  }
}

fun HttpURLConnection.applyTimeouts(requestData: HttpRequestData) {
  val timeoutAttributes = requestData.getCapabilityOrNull(HttpTimeout)
  if (timeoutAttributes != null) {
    // Connect and socket values are set first so the cap below applies to them; without the
    // HttpTimeout capability the connection keeps its own values.
    timeoutAttributes.connectTimeoutMillis?.let { this.connectTimeout = convertLongTimeoutToIntWithInfiniteAsZero(it) }
    timeoutAttributes.socketTimeoutMillis?.let { this.readTimeout = convertLongTimeoutToIntWithInfiniteAsZero(it) }
    this.applyConnectTimeoutLimit(timeoutAttributes)
  }
}

internal suspend fun <T> HttpURLConnection.timeoutAwareConnection(
  request: HttpRequestData,
  block: HttpURLConnection.() -> T
): T {
  try {
    return block(
      this
    )
  } catch (cause: Throwable) {
    // yield throws CancellationException if the coroutine was cancelled, so cancellation takes
    // precedence over the original failure.
    yield()
    throw if (isTimeoutException(cause = cause)) ConnectTimeoutException(request, cause) else cause
  }
}
