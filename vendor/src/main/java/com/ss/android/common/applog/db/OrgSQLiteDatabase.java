/*
 * Adapts a framework android.database.sqlite.SQLiteDatabase to the package's SQLiteDatabase
 * interface by forwarding every call unchanged to the wrapped instance. Results, exceptions and
 * transaction state therefore all come from the framework object. The wrapped object stays
 * reachable through the public proxy field, which DatabaseUtils relies on to run framework
 * utilities. isOrgSqlite always returns true, so callers can tell this adapter apart.
 */
package com.ss.android.common.applog.db;

import android.content.ContentValues;
import android.database.Cursor;

public class OrgSQLiteDatabase implements SQLiteDatabase {

    /**
     * Public and final so helpers such as DatabaseUtils can reach the framework handle; it is set
     * once per wrapper.
     */
    public final android.database.sqlite.SQLiteDatabase proxy;

    /**
     * Several wrappers may share one framework database, since SQLiteOpenHelper creates a new
     * wrapper on every call.
     */
    public OrgSQLiteDatabase(android.database.sqlite.SQLiteDatabase proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean inTransaction() {
        return proxy.inTransaction();
    }

    @Override
    public void endTransaction() {
        // Commits only if setTransactionSuccessful was called after beginTransaction; otherwise
        // the framework rolls the transaction back.
        proxy.endTransaction();
    }

    @Override
    public void execSQL(String sql) throws RuntimeException {
        proxy.execSQL(sql);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues value) {
        return proxy.insert(table, nullColumnHack, value);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return proxy.enableWriteAheadLogging();
    }

    @Override
    public boolean isOpen() {
        return proxy.isOpen();
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return proxy.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return proxy.update(table, values, whereClause, whereArgs);
    }

    @Override
    public void close() {
        proxy.close();
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy) {
        return proxy.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        return proxy.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public void beginTransaction() {
        proxy.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        proxy.setTransactionSuccessful();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return proxy.rawQuery(sql, selectionArgs);
    }

    @Override
    public String getPath() {
        return proxy.getPath();
    }

    @Override
    public boolean isOrgSqlite() {
        return true;
    }
}
