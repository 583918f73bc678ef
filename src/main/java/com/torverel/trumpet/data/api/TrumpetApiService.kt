/*
 * Retrofit GET endpoints whose whole URL is given per call, parsed into a nested config map or an
 * inbox.
 */
package com.torverel.trumpet.data.api

import com.torverel.trumpet.model.GlobalConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface TrumpetApiService {
    @GET
    fun globalConfigs(@Url url: String): Call<Map<String, Map<String, GlobalConfig>>>

    @GET
    fun inbox(@Url url: String): Call<InboxResponse>
}
