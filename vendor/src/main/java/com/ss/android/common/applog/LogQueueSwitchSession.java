/*
 * A queue item carrying the old and launch LogSession objects, a min_event value and three flags.
 */
package com.ss.android.common.applog;

class LogQueueSwitchSession extends LogQueueItem {
    public boolean event_only;
    public boolean isFlush;
    public boolean isSchedule;
    public LogSession launch_session;
    public long min_event;
    public LogSession old;

    public LogQueueSwitchSession() {
    }
}
