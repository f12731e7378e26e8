// Stand-in for the legacy AppLog SDK's work-queue item (com.ss.android.common.applog.LogQueueItem): the base type of
// the requests (session switch, session clean-up) its worker thread takes in order.
package com.ss.android.common.applog;

public abstract class LogQueueItem {
}
