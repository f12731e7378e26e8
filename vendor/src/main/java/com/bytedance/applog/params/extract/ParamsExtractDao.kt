/*
 * Stores ParamsExtractRecord rows in the cp_entries table, one row per cp id, writing the JSON as
 * text and parsing it back on read. insert logs and rethrows on failure. getByCpId, getAll and the
 * two plain deletes log and swallow errors, returning null, the rows read so far, or nothing.
 * getByIds and the session-based queries let errors propagate; the session queries find and purge
 * rows written under any session other than the given one.
 */
package com.bytedance.applog.params.extract

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.bytedance.applog.log.TeaLog
import org.json.JSONObject

private val TAG = listOf("ParamsExtractDao")

class ParamsExtractDao(
    private val helper: ParamsExtractDbHelper,
) {
    constructor(context: Context, helper: ParamsExtractDbHelper) : this(helper)

    data class ParamsExtractRecord(
        val cpId: String,
        val sessionId: String,
        val json: JSONObject,
        val createdAt: Long,
    )

    fun insert(record: ParamsExtractRecord) {
        val jsonText = record.json.toString()
        // These column names must match the cp_entries schema created by the helper's onCreate.
        val values = ContentValues(4).apply {
            put("cp_id", record.cpId)
            put("session_id", record.sessionId)
            put("json", jsonText)
            put("created_at", record.createdAt)
        }
        val result = try {
            // CONFLICT_REPLACE makes this an upsert. A row with the same cp_id primary key is
            // replaced, so each cp id keeps only its latest write.
            helper.writableDatabase.insertWithOnConflict(
                "cp_entries", null, values, SQLiteDatabase.CONFLICT_REPLACE
            )
        } catch (t: Throwable) {
            TeaLog.e(
                TAG, "insert write failed: ${t.javaClass.simpleName}: ${t.message}",
                booleanArrayOf(true, true, true)
            )
            // The original failure is rethrown after logging, so callers still see it.
            throw t
        }
        // insertWithOnConflict signals failure by returning -1 rather than throwing. This converts
        // that result into an exception, so both failure paths reach the caller as exceptions.
        if (result == -1L) {
            val e = IllegalStateException("paramsextract: insert returned -1 for cpId=${record.cpId}")
            TeaLog.e(TAG, e.message ?: "", booleanArrayOf(true, true, true))
            throw e
        }
    }

    fun getByCpId(cpId: String): ParamsExtractRecord? {
        try {
            helper.readableDatabase.query(
                "cp_entries",
                arrayOf("cp_id", "session_id", "json", "created_at"),
                "cp_id = ?", arrayOf(cpId),
                null, null, null
            ).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    // cp_id is the primary key, so at most one row matches. Indices 0 to 3 follow
                    // the projection order, and a stored json that fails to parse lands in the
                    // catch and yields null.
                    return ParamsExtractRecord(
                        cursor.getString(0),
                        cursor.getString(1),
                        JSONObject(cursor.getString(2)),
                        cursor.getLong(3)
                    )
                }
            }
        } catch (e: Exception) {
            TeaLog.w(TAG, "getByCpId failed cpId=$cpId err=${e.message}", booleanArrayOf(true, true, true))
        }
        return null
    }

    fun getAll(): List<ParamsExtractRecord> {
        val result = ArrayList<ParamsExtractRecord>()
        try {
            // Ordering by cp_id ascending gives callers a stable list order.
            helper.readableDatabase.query(
                "cp_entries",
                arrayOf("cp_id", "session_id", "json", "created_at"),
                null, null, null, null, "cp_id ASC"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    result.add(
                        ParamsExtractRecord(
                            cursor.getString(0),
                            cursor.getString(1),
                            JSONObject(cursor.getString(2)),
                            cursor.getLong(3)
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Rows collected before a failure, such as an unparsable json, are still returned, so
            // the list may be partial.
            TeaLog.w(TAG, "getAll failed err=${e.message}", booleanArrayOf(true, true, true))
        }
        return result
    }

    fun deleteByCpId(cpId: String) {
        try {
            helper.writableDatabase.delete("cp_entries", "cp_id = ?", arrayOf(cpId))
        } catch (e: Exception) {
            TeaLog.w(
                TAG, "deleteByCpId failed cpId=$cpId err=${e.message}",
                booleanArrayOf(true, true, true)
            )
        }
    }

    fun deleteAll() {
        try {
            helper.writableDatabase.delete("cp_entries", null, null)
        } catch (e: Exception) {
            TeaLog.w(TAG, "deleteAll failed err=${e.message}", booleanArrayOf(true, true, true))
        }
    }

    // Stamps createdAt with the current time. The call returns true or throws, because both insert
    // and the JSONObject parse throw on failure.
    fun insert(cpId: String, sessionId: String, json: String): Boolean {
        insert(ParamsExtractRecord(cpId, sessionId, JSONObject(json), System.currentTimeMillis()))
        return true
    }

    fun getByIds(ids: List<String>): Map<String, JSONObject> {
        val result = HashMap<String, JSONObject>()
        // One ? placeholder is built per id; for example, [a, b] gives cp_id IN (?,?) with
        // arguments a and b. Ids without a row are simply absent from the map.
        helper.readableDatabase.query(
            "cp_entries", arrayOf("cp_id", "json"),
            "cp_id IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray(), null, null, null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result[cursor.getString(0)] = JSONObject(cursor.getString(1))
            }
        }
        return result
    }

    fun listHistoryIdsByCurrentSession(sessionId: String): List<String> {
        val result = ArrayList<String>()
        // Selects the rows whose session differs from sessionId, meaning rows left by other
        // sessions.
        helper.readableDatabase.query(
            "cp_entries", arrayOf("cp_id"), "session_id != ?", arrayOf(sessionId), null, null, null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0))
            }
        }
        return result
    }

    fun deleteHistoryExcludeCurrentSession(sessionId: String): Int {
        // Returns the number of deleted rows. Rows of the given session are kept.
        return helper.writableDatabase.delete("cp_entries", "session_id != ?", arrayOf(sessionId))
    }
}
