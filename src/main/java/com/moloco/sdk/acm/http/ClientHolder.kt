/*
 * Keeps one HTTP client and base URL and builds the Api from them once, on first use.
 */
package com.moloco.sdk.acm.http

import io.ktor.client.HttpClient

internal object ClientHolder {

    private lateinit var httpClient: HttpClient
    private lateinit var apiUrl: String

    // Only the first call takes effect.
    fun init(httpClient: HttpClient, apiUrl: String) {
        if (!this::httpClient.isInitialized) {
            ClientHolder.httpClient = httpClient
            ClientHolder.apiUrl = apiUrl
        }
    }

    /**
     * Reading this before init fails, because the lateinit fields are still unset.
     */
    val api: Api by lazy {
        ApiClient(
            httpClient = httpClient,
            baseUrl = apiUrl
        )
    }
}
