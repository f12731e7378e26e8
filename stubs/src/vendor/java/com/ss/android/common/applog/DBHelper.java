// Stand-in for the legacy AppLog SDK's database settings (com.ss.android.common.applog.DBHelper): the pragma and WAL
// switches its event database opens with; the host may change them before the database opens.
package com.ss.android.common.applog;

public final class DBHelper {
    public static volatile boolean connectLimitAll;
    public static volatile boolean connectLimitLow;
    public static volatile boolean closeSynchronous;
    public static volatile long mmapSize;
    public static volatile int checkpointLimit;
    /** Negative turns write-ahead logging off. */
    public static volatile long walCleanTime;
    public static volatile boolean switchWalAdvance;

    private DBHelper() {
    }
}
