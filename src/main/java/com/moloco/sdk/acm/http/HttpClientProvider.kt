/*
 * Creates one Ktor client with user-agent and timeout plugins on first use and exposes it as
 * sharedClient.
 */
package com.moloco.sdk.acm.http

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent

private val client: HttpClient by lazy {
    HttpClient {
        install(UserAgent)
        install(HttpTimeout)
    }
}

internal val sharedClient: HttpClient
    get() = client
