/*
 * A plain mutable record for a queued log item; type defaults to TYPE_SESSION (0).
 */
package com.ss.android.common.applog;

class LogItem {
    public static final int TYPE_SESSION = 0;
    public int forward;
    public long id;
    public String meta_json;
    public int priority;
    public int retry_count;
    public long retry_time;
    public long timestamp;
    public int type = 0;
    public String value;

    public LogItem() {
    }
}
