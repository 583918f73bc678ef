/*
 * Builds one Retrofit service over an OkHttp client with a disk cache, a 60-second read timeout
 * and lenient Gson parsing. Both calls take full request URLs and return unexecuted Calls, so the
 * caller chooses whether to run them with execute or enqueue. getInstance lazily creates one
 * shared instance under a lock. Only the first context passed in supplies the cache directory.
 */
package com.torverel.trumpet.data.api

import android.content.Context
import com.google.gson.GsonBuilder
import com.torverel.trumpet.model.GlobalConfig
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

class TrumpetAPI(context: Context) {
    private val service: TrumpetApiService

    fun globalConfigs(url: String): Call<Map<String, Map<String, GlobalConfig>>> {
        return service.globalConfigs(url)
    }

    fun messages(url: String): Call<InboxResponse> {
        return service.inbox(url)
    }

    init {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
        val cacheFile = File(context.cacheDir, "trumpet_cache")
        // 50 * 1024 * (1024 as Long) gives 52,428,800 bytes, or 50 MiB, as a Long.
        val cacheSize = 50 * 1024 * 1024.toLong()
        val cache = Cache(cacheFile, cacheSize)
        builder.cache(cache)
        // logging
        val logging = HttpLoggingInterceptor()
        // Level NONE logs nothing; raise the level to see request and response logs.
        logging.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(logging)
        // build
        val httpClient = builder.build()
        // Gson
        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept slightly malformed JSON, such as unquoted names.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()
        // Retrofit
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        service = retrofit.create(TrumpetApiService::class.java)
    }

    companion object {
        const val BASE_URL = "https://api.inbox-service.example"

        private var instance: TrumpetAPI? = null

        @Synchronized
        fun getInstance(context: Context): TrumpetAPI {
            if (instance == null) {
                instance = TrumpetAPI(context)
            }
            return instance!!
        }
    }
}
