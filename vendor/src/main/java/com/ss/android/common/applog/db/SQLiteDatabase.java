/*
 * Declares the set of SQLite operations the log storage uses, with signatures matching the
 * framework class so an adapter can forward them directly. OrgSQLiteDatabase is the implementation
 * shown.
 */
package com.ss.android.common.applog.db;

import android.content.ContentValues;
import android.database.Cursor;

public interface SQLiteDatabase {

    boolean inTransaction();

    void endTransaction();

    void execSQL(String sql) throws RuntimeException;

    long insert(String table, String nullColumnHack, ContentValues value);

    boolean enableWriteAheadLogging();

    boolean isOpen();

    int delete(String table, String whereClause, String[] whereArgs);

    void close();

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                 String having, String orderBy);

    void beginTransaction();

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                 String having, String orderBy, String limit);

    void setTransactionSuccessful();

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);

    String getPath();

    /**
     * Lets callers detect the framework-backed implementation without an instanceof check;
     * OrgSQLiteDatabase returns true.
     */
    boolean isOrgSqlite();

}
