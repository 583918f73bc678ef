/*
 * Saves a list of ProductEvent as JSON in se.json using Gson, and reads it back. A Gson conversion
 * error is logged and means nothing is written. A read or parse error is logged and yields an
 * empty list.
 */
package com.torverel.subscriptionsengine.internal

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.subscriptions.ProductEvent
import util.readJsonFile
import util.writeJsonFile

object EventsStorage {
    private const val TAG = "EventsStorage"

    private const val SE_JSON = "se.json"

    fun storeEvents(context: Context, events: List<ProductEvent>) {
        // If toJson throws, json is null and the existing file is left as it was.
        val json = try {
            Gson().toJson(events, WriteEventsType().type)
        } catch (t: Throwable) {
            Log.e(TAG, "Error storing user actions", t)
            null
        }
        json?.let {
            writeJsonFile(context, SE_JSON, it)
        }
        Log.d(TAG, "store: end: userActions: " + events.size)
    }

    fun loadEvents(context: Context): List<ProductEvent> {
        val events = mutableListOf<ProductEvent>()
        // Any failure is caught and becomes null, so the method returns an empty list and never
        // throws from the read or parse.
        val result = try {
            readJsonFile(context, SE_JSON, Gson(), ReadEventsType().type)
        } catch (t: Throwable) {
            Log.e(TAG, "Error retrieving user actions", t)
            null
        }
        (result as List<ProductEvent>?)?.let { events.addAll(it) }
        Log.d(TAG, "retrieve: parsed: " + events.size)
        return events
    }

    /**
     * Subclassing TypeToken captures the full generic list type, so Gson builds ProductEvent
     * elements rather than generic maps.
     */
    private class ReadEventsType : TypeToken<List<ProductEvent?>?>()

    private class WriteEventsType : TypeToken<List<ProductEvent>?>()
}
