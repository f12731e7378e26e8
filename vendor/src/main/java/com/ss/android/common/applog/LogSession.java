/*
 * A mutable session record; isSentByPriority checks whether the launch counts as sent under the
 * priority configuration.
 */
package com.ss.android.common.applog;

import com.bytedance.applog.EventType;
import com.bytedance.applog.priority.PriorityWrapper;

class LogSession {
    public boolean active;
    public String app_version;
    public int duration;
    public long eventIndex;
    public long id;
    public boolean launch_sent;
    public String monitorId;
    public boolean non_page;
    public long pausetime;
    public long timestamp;
    public String value;
    public int version_code;

    public boolean isSentByPriority() {
        PriorityWrapper wrapper = AppLog.getPriorityWrapper();

        // True only when a wrapper exists, it supports the Launch type, and launch_sent is set; a
        // null wrapper gives false whatever launch_sent holds.
        return wrapper != null && wrapper.isSupportType(EventType.Launch.value()) && launch_sent;
    }

    public LogSession() {
    }
}
