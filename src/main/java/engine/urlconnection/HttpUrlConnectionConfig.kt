package engine.urlconnection

import io.ktor.client.engine.HttpClientEngineConfig
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection

/**
 * Configuration for the URL connection-based HTTP client engine.
 *
 * This is a [HttpClientEngineConfig] implementation that is specialized to the
 * [HttpURLConnection](java.net.HttpURLConnection) engine.
 *
 * @see HttpClientEngineConfig
 */
class HttpUrlConnectionConfig() : HttpClientEngineConfig() {
  /**
   * Connection timeout (default is 100000).
   */
  var connectTimeout: Int = 100000

  /**
   * Read timeout (default is 100000).
   */
  var readTimeout: Int = 100000

  /**
   * Optional callback that receives the [HttpsURLConnection] to customize
   * HTTPS-specific settings. Does nothing by default.
   */
  var httpsConfigurer: (HttpsURLConnection) -> Unit = {  }

  /**
   * Optional [HttpURLConnection] extension to customize the connection
   * settings. Does nothing by default.
   */
  var httpConfigurer: HttpURLConnection.() -> Unit = {  }
}
