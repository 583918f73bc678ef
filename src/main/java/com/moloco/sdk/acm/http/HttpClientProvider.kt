package com.moloco.sdk.acm.http

import io.ktor.client.HttpClient
import ui.g0_2
import ui.y_2

/**
 * Created once on first access and shared by every caller of sharedClient.
 */
private val client: HttpClient by lazy {
    HttpClient {
        install(g0_2.b)
        install(y_2.d)
    }
}

internal val sharedClient: HttpClient
    get() = client
