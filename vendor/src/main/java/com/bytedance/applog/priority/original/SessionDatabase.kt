/*
 * Stores app session records in a per-app SQLite database with two tables: one row per session
 * launch, and one row per page visit tagged with its session id. insertLaunch and insertPage write
 * rows. getAllLaunch returns every launch in insertion order, and queryTerminates folds the page
 * rows of every session except one into per-session summaries. removeLaunch and removePages delete
 * a session's rows once they have been handled. Each method catches Throwable and logs it instead
 * of throwing, so failures show up as false, a possibly partial or empty list, or no effect.
 */
package com.bytedance.applog.priority.original

import android.content.ContentValues
import android.content.Context
import com.bytedance.applog.log.AbsLogger
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.max

/**
 * The file name is this prefix plus appId, so each app id gets its own database file.
 */
private const val DATABASE_PREFIX = "applog_priority_db_session"

internal class SessionDatabase(
    val logger: AbsLogger,
    val context: Context,
    val appId: String
) {

    private val sqliteDbVersion = 1
    private val sessionLaunchTableName = "session_launch"
    private val sessionPageTableName = "session_page"
    private val colSessionId = "session_id"
    private val colDuration = "duration"
    private val colPageName = "page_name"
    private val colExtraParams = "extra_params"
    private val colTime = "timestamp"
    private val colIsForeground = "foreground"

    private val createLaunchTableSql = """CREATE TABLE IF NOT EXISTS $sessionLaunchTableName (
        id integer primary key autoincrement, 
        $colSessionId varchar(64) NOT NULL, 
        $colIsForeground tinyint default 0,
        $colTime integer default 0,
        $colExtraParams TEXT
        )"""

    private val createPageTableSql = """CREATE TABLE IF NOT EXISTS $sessionPageTableName (
        id integer primary key autoincrement, 
        $colSessionId varchar(64) NOT NULL, 
        $colDuration integer default 0, 
        $colPageName varchar(255) NOT NULL ,
        $colExtraParams TEXT
        )"""

    /**
     * Nothing is opened until a method first touches helper; the two CREATE statements run only
     * when the file does not exist yet.
     */
    val helper by lazy {
        SqliteDbHelper(
            logger,
            context,
            DATABASE_PREFIX + appId,
            null,
            2,
            createTableSql = listOf(
                createLaunchTableSql,
                createPageTableSql
            )
        )
    }

    /**
     * @return true if any record insert into, otherwise false
     */
    fun insertLaunch(
        sessionId: String,
        isForeground: Boolean,
        extraParams: String?,
        timestamp: Long
    ): Boolean {
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so both a negative id
        // and a thrown error lead to false.
        return try {
            val contentValues = ContentValues()
            contentValues.put(colSessionId, sessionId)
            // Stored as 1 or 0; getAllLaunch maps only the value 1 back to true.
            contentValues.put(colIsForeground, if (isForeground) 1 else 0)
            contentValues.put(colTime, timestamp)
            // A null extraParams leaves the column out, so the row stores SQL NULL, since the
            // column has no default.
            extraParams?.let {
                contentValues.put(colExtraParams, it)
            }
            val id = helper.writableDatabase.insert(sessionLaunchTableName, null, contentValues)
            if (id < 0) {
                logger.err("SessionDatabase:insertLaunch", null) {
                    "insert launch failed, id = $id, " +
                            "sessionId = $sessionId, isForeground = $isForeground"
                }
            }
            id >= 0
        } catch (t: Throwable) {
            logger.err("SessionDatabase:insertLaunch", t) {
                "insert launch failed, sessionId = $sessionId, isForeground = $isForeground"
            }
            false
        }
    }

    fun insertPage(
        sessionId: String,
        pageName: String,
        duration: Long,
        extraParams: String?
    ) {
        // Unlike insertLaunch, nothing is returned, so a failed insert is visible only in the log.
        try {
            val contentValues = ContentValues()
            contentValues.put(colSessionId, sessionId)
            contentValues.put(colPageName, pageName)
            // queryTerminates divides this by 1000 for each page entry but adds it unscaled to the
            // session total.
            contentValues.put(colDuration, duration)
            extraParams?.let {
                contentValues.put(colExtraParams, it)
            }
            val id =
                helper.writableDatabase.insert(sessionPageTableName, null, contentValues)
            if (id < 0) {
                logger.err("SessionDatabase:insertPage", null) {
                    "insert page failed, id = $id, sessionId = $sessionId, " +
                            "pageName = $pageName, duration = $duration"
                }
            }
        } catch (t: Throwable) {
            logger.err("SessionDatabase:insertPage", t) {
                "insert page failed, sessionId = $sessionId, " +
                        "pageName = $pageName, duration = $duration"
            }
        }
    }

    fun getAllLaunch(): List<AppSessionLaunch> {
        val launches = mutableListOf<AppSessionLaunch>()
        try {
            // The column order in the select matches the cursor indexes 0 to 3 read below, and
            // ordering by the autoincrement id gives insertion order; use closes the cursor even
            // if reading throws.
            helper.readableDatabase.rawQuery(
                "select " +
                        "$colSessionId, " +
                        "$colIsForeground, " +
                        "$colTime, " +
                        "$colExtraParams from $sessionLaunchTableName order by id asc",
                arrayOf()
            ).use {
                while (it.moveToNext()) {
                    val sessionId = it.getString(0)
                    val isForeground = it.getInt(1)
                    val timestamp = it.getLong(2)
                    val extraParams = it.getString(3)
                    launches.add(
                        AppSessionLaunch(
                            sessionId,
                            isForeground == 1,
                            toJson(extraParams),
                            timestamp
                        )
                    )
                }
            }
        } catch (t: Throwable) {
            // Rows read before the error stay in the list, so callers can receive a partial
            // result.
            logger.err("SessionDatabase:getAllLaunch", t) {
                "query history launch failed!"
            }
        }
        return launches
    }

    fun removeLaunch(sessionId: String) {
        // The delete runs inside a transaction, and setTransactionSuccessful is reached only if
        // the delete did not throw; every row with this session id is removed, and no match is not
        // an error.
        helper.writableDatabase.run {
            try {
                beginTransaction()
                val statement =
                    compileStatement("delete from $sessionLaunchTableName where $colSessionId = ?")
                try {
                    statement.clearBindings()
                    // Bind indexes are 1-based, so 1 fills the single placeholder.
                    statement.bindString(1, sessionId)
                    statement.executeUpdateDelete()
                    setTransactionSuccessful()
                } finally {
                    // The statement is closed before the transaction ends, on both success and
                    // failure.
                    statement.close()
                }
            } catch (t: Throwable) {
                logger.err("SessionDatabase:removeLaunch", t) {
                    "remove launch failed, sessionId = $sessionId"
                }
            } finally {
                endTransactionSafely()
            }
        }
    }

    fun removePages(
        sessionId: String
    ) {
        // This follows the same transaction pattern as removeLaunch, but targets the page table.
        helper.writableDatabase.run {
            try {
                beginTransaction()
                val statement =
                    compileStatement("delete from $sessionPageTableName where $colSessionId = ?")
                try {
                    statement.clearBindings()
                    statement.bindString(1, sessionId)
                    statement.executeUpdateDelete()
                    setTransactionSuccessful()
                } finally {
                    statement.close()
                }
            } catch (t: Throwable) {
                logger.err("SessionDatabase:remove", t) {
                    "remove session failed, sessionId = $sessionId"
                }
            } finally {
                endTransactionSafely()
            }
        }
    }

    /**
     * A null excludeSessionId is bound as an empty string through orEmpty, because the placeholder
     * needs a value.
     */
    fun queryTerminates(
        excludeSessionId: String?
    ): List<AppSessionTerminate> {
        helper.readableDatabase.run {
            // mutableMapOf keeps insertion order, so sessions come out in the order of their first
            // page row.
            val terminates = mutableMapOf<String, AppSessionTerminate>()
            try {
                rawQuery(
                    "select " +
                            "$colSessionId, " +
                            "$colPageName, " +
                            "$colDuration, " +
                            "$colExtraParams from $sessionPageTableName where $colSessionId <> ? order by id asc",
                    arrayOf(excludeSessionId.orEmpty())
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        val sessionId = cursor.getString(0)
                        val pageName = cursor.getString(1)
                        val duration = cursor.getLong(2)
                        val extraParams = cursor.getString(3)
                        var terminate = terminates.get(sessionId)
                        // The first row of a session creates its summary with zero duration, no
                        // pages and empty extra params.
                        if (terminate == null) {
                            terminate = AppSessionTerminate(
                                sessionId,
                                0,
                                JSONArray(),
                                JSONObject()
                            )
                            terminates[sessionId] = terminate
                        }
                        // Each page is added as [pageName, seconds], at least 1: 2500 gives [name,
                        // 2], and 400 gives 0, which is raised to 1.
                        terminate.pageNames.put(JSONArray().apply {
                            put(pageName)
                            put(max(duration / 1000, 1L))
                        })
                        // The total sums raw values, so pages of 2500 and 400 give 2900 rather
                        // than the sum of rounded seconds.
                        terminate.duration += duration
                        // Empty objects are skipped; a parse failure is logged but keeps the page
                        // entry and duration already added for this row.
                        if (!extraParams.isNullOrEmpty()) {
                            try {
                                val params = JSONObject(extraParams)
                                if (params.length() > 0) {
                                    terminate.extraParams.mergeJson(params)
                                }
                            } catch (t: Throwable) {
                                logger.err("SessionDatabase:queryTerminates", t) {
                                    "parse extra params failed, sessionId = $sessionId, pageName = $pageName, duration = $duration"
                                }
                            }
                        }
                    }
                }
            } catch (t: Throwable) {
                // Sessions gathered before the failure are still returned.
                logger.err("SessionDatabase:queryTerminates", t) {
                    "query history terminates failed, excludeSessionId = $excludeSessionId"
                }
            }
            return terminates.values.toList()
        }
    }
}
