/*
 * Counts rows matching a selection by unwrapping the framework database from an OrgSQLiteDatabase,
 * and rejects any other implementation with IllegalArgumentException naming its class.
 */
package com.ss.android.common.applog.db;

public class DatabaseUtils {

    public static long queryNumEntries(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
        if (!(db instanceof OrgSQLiteDatabase)) {
            throw new IllegalArgumentException("queryNumEntries type match error " + db.getClass());
        }
        OrgSQLiteDatabase sqLiteDatabase = (OrgSQLiteDatabase) db;
        return android.database.DatabaseUtils.queryNumEntries(sqLiteDatabase.proxy, table, selection, selectionArgs);
    }
}
