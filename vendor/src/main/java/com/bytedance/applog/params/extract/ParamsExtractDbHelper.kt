/*
 * Opens the local SQLite database that holds the cp_entries table. Each time a connection is
 * configured, it turns on write-ahead logging with NORMAL sync, and it creates the table on first
 * open and again on upgrade.
 */
package com.bytedance.applog.params.extract

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

private const val DB_VERSION = 1

private const val DB_NAME = "applog_params_extract.db"

class ParamsExtractDbHelper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        try {
            // Failures here are swallowed, so the database still opens with its default journaling
            // and sync settings.
            db.enableWriteAheadLogging()
            db.execSQL("PRAGMA synchronous=NORMAL")
        } catch (e: Exception) {
            // 配置失败时忽略
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS cp_entries (
                cp_id TEXT PRIMARY KEY,
                session_id TEXT NOT NULL,
                json TEXT NOT NULL,
                created_at INTEGER NOT NULL
            )
            """.trimIndent()
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // 删除旧索引，再确保表存在
        db.execSQL("DROP INDEX IF EXISTS idx_cp_entries_session_id")
        // Because of IF NOT EXISTS, this runs on an existing table without error and keeps its
        // rows.
        onCreate(db)
    }
}
