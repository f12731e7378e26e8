package com.ss.android.common.applog.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.priority.original.PragmaConfig;
import com.bytedance.applog.priority.original.SqliteOptConfigure;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.AppLogNewMonitor;
import com.ss.android.common.applog.DBHelper;
import com.ss.android.common.applog.ExpOptConfigContainer;

public class SQLiteOpenHelper {
    public static final int DATABASE_ERROR_HANDLER_DELETE = 1;
    private static boolean osLoad;

    private final Object helper;

    public SQLiteOpenHelper(@Nullable Context context, @Nullable String name,
                            @Nullable Object factory,
                            int version, boolean osLoad, int corruptionFixMode) {
        // Passing this lets the inner helper call the hooks below, so a subclass's overrides run
        // even though the framework only sees the inner helper.
        helper = new OrgSQLiteOpenHelper(context, name, (android.database.sqlite.SQLiteDatabase.CursorFactory) factory,
                version, this, corruptionFixMode);
    }

    /**
     * Each call returns a new wrapper around the framework's cached writable connection. The first
     * call may open the file and run onCreate or onUpgrade.
     */
    public SQLiteDatabase getWritableDatabase() {
        return new OrgSQLiteDatabase(((OrgSQLiteOpenHelper) helper).getWritableDatabase());
    }

    public void setWriteAheadLoggingEnabled(boolean enable) {
        ((OrgSQLiteOpenHelper) helper).setWriteAheadLoggingEnabled(enable);
    }

    /**
     * No-op hooks for subclasses to create or migrate the schema, each receiving the wrapped
     * database.
     */
    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static class OrgSQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {

        private final SQLiteOpenHelper helper;
        /**
         * config must be declared before sqliteOptConfigure, because initializers run in textual
         * order and the configurer's constructor consumes it.
         */
        private final PragmaConfig config = new PragmaConfig(DBHelper.connectLimitAll,
                DBHelper.connectLimitLow,
                DBHelper.closeSynchronous,
                DBHelper.mmapSize,
                DBHelper.checkpointLimit);
        private final SqliteOptConfigure
                sqliteOptConfigure = new SqliteOptConfigure(config) {
            // Errors raised while tuning a connection are forwarded to the monitor.
            @Override
            public void monitor(@NonNull String str, @NonNull Throwable e) {
                AppLogNewMonitor.getNewMonitor().sendError(str, e);
            }
        };

        public OrgSQLiteOpenHelper(@Nullable Context context, @Nullable String name,
                                   @Nullable android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version,
                                   SQLiteOpenHelper helper, int corruptionFixMode) {
            super(context, name, factory, version, new OrgDatabaseErrorHandler(corruptionFixMode));
            this.helper = helper;
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            helper.onCreate(new OrgSQLiteDatabase(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            helper.onUpgrade(new OrgSQLiteDatabase(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            helper.onDowngrade(new OrgSQLiteDatabase(db), oldVersion, newVersion);
        }

        @Override
        public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
            // Write-ahead logging is enabled only when walCleanTime is non-negative and the
            // advance switch is off. For example, walCleanTime -1 leaves the journal mode to the
            // framework default.
            if (DBHelper.walCleanTime >= 0 && !DBHelper.switchWalAdvance) {
                db.enableWriteAheadLogging();
            }
            sqliteOptConfigure.onConfigure(db);
        }
    }

    public static class OrgDatabaseErrorHandler implements DatabaseErrorHandler {
        private final DatabaseErrorHandler handler;
        /**
         * 为 true 时，数据库损坏会在 Header 中标记为脏
         */
        private boolean needDbCorruptionFlag = false;

        public OrgDatabaseErrorHandler(int fixMode) {
            // Fix mode takes precedence over the flag: the default handler is used and the header
            // corruption mark is cleared.
            if (ExpOptConfigContainer.isCorruptionFix(fixMode)) {
                handler = new DefaultDatabaseErrorHandler();
                AppLog.setCorruptionHeader(false);
            } else if (ExpOptConfigContainer.getDbCorruptionFlag()) {
                handler = new DefaultDatabaseErrorHandler();
                needDbCorruptionFlag = true;
            } else {
                // With no handler, corruption is only reported and the file is left in place.
                handler = null;
            }
        }

        @Override
        public void onCorruption(android.database.sqlite.SQLiteDatabase db) {
            AppLogNewMonitor.getNewMonitor().sendError(
                    "org database corruption", null);
            if (this.handler != null) {
                if (needDbCorruptionFlag) {
                    // The mark is set before the default handler runs, and that handler deletes
                    // the database file.
                    AppLog.setCorruptionHeader(true);
                }
                handler.onCorruption(db);
            }
        }
    }

}
