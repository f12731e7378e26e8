/*
 * Wraps SQLiteOpenHelper so that a newly created database file gets the caller's CREATE statements
 * and an optional SqliteOptConfigure can adjust each connection at configure time.
 */
package com.bytedance.applog.priority.original

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bytedance.applog.log.AbsLogger

internal class SqliteDbHelper(
    val logger: AbsLogger,
    val context: Context,
    val name: String,
    val factory: SQLiteDatabase.CursorFactory?,
    val version: Int,
    val createTableSql: List<String>,
    val sqliteOptConfigure: SqliteOptConfigure? = null
) : SQLiteOpenHelper(context, name, factory, version) {

    // on create database
    override fun onCreate(db: SQLiteDatabase?) {
        try {
            // Statements run in list order; an exception skips the remaining ones and is only
            // logged, so the database can open with tables missing.
            createTableSql.forEach { sql ->
                db?.execSQL(sql)
            }
        } catch (t: Throwable) {
            logger.err("SqliteDbHelper:onCreate", t) {
                "onCreate failed, name = $name"
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    override fun onConfigure(db: SQLiteDatabase?) {
        // A null database skips the configure hook.
        db ?: return
        sqliteOptConfigure?.onConfigure(db)
    }
}
