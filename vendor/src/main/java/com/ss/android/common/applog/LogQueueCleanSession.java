/*
 * A queue item carrying a max_session value and a from_type, with constants FROM_INIT (0) and
 * FROM_FLUSH_SESSION (1).
 */
package com.ss.android.common.applog;

class LogQueueCleanSession extends LogQueueItem {
    public static final int FROM_FLUSH_SESSION = 1;
    public static final int FROM_INIT = 0;
    public int from_type;
    public long max_session;

    public LogQueueCleanSession() {
    }
}
