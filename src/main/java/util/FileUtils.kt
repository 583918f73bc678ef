/*
 * Reads and writes JSON text in the app's private files through Context streams, using Gson on
 * read. Both functions log and swallow every exception, so a failed read returns null and a failed
 * write ends silently.
 */
@file:JvmName("FileUtils")

package util

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Type

fun readJsonFile(ctx: Context, fn: String?, gson: Gson, t: Type?): Any? {
    return try {
        val inputStream = ctx.openFileInput(fn)
        val isr = InputStreamReader(inputStream)
        // Passing a Type lets Gson build generic types; the caller must cast the untyped result.
        val any = gson.fromJson<Any>(isr, t)
        isr.close()
        any
    } catch (ex: Exception) {
        Log.e("FileUtils", "readJsonFile error:" + ex.localizedMessage)
        ex.printStackTrace()
        null
    }
}

fun writeJsonFile(ctx: Context, fn: String?, jsonObj: String?) {
    try {
        // MODE_PRIVATE without MODE_APPEND replaces any existing file with this name.
        val fileOutputStream = ctx.openFileOutput(fn, Context.MODE_PRIVATE)
        val oswr = OutputStreamWriter(fileOutputStream)
        oswr.write(jsonObj)
        oswr.close()
    } catch (ex: Exception) {
        Log.e("FileUtils", "writeJsonFile error:" + ex.localizedMessage)
        ex.printStackTrace()
    }
}
