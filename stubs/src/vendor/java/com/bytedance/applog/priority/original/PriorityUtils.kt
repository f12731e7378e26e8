// Stand-in for the AppLog priority SDK's helpers (com.bytedance.applog.priority.original): JSON parsing and
// merging, the event date-time format, an IO-thread launcher and a transaction end that never throws.
package com.bytedance.applog.priority.original

import android.database.sqlite.SQLiteDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

/** Null for null, empty or malformed text. */
fun toJson(text: String?): JSONObject? {
    if (text.isNullOrEmpty()) return null
    return try {
        JSONObject(text)
    } catch (e: Exception) {
        null
    }
}

/** Copies every key of source into target, replacing keys of the same name. */
fun mergeJson(target: JSONObject, source: JSONObject) {
    source.keys().forEach { target.put(it, source.opt(it)) }
}

@JvmName("mergeJsonFrom")
fun JSONObject.mergeJson(source: JSONObject) = mergeJson(this, source)

fun formatDateTime(timeMillis: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(timeMillis))

fun runOnIOThread(block: suspend CoroutineScope.() -> Unit) {
    ioScope.launch(block = block)
}

fun SQLiteDatabase.endTransactionSafely() {
    try {
        if (inTransaction()) endTransaction()
    } catch (t: Throwable) {
    }
}
