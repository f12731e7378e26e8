package com.elroren.runtime.stability

import kotlinx.coroutines.delay

// Body of the flush job scheduled by scheduleFlushLocked: waits, clears the schedule, then sends.
internal suspend fun SlardarKmpClient.runScheduledFlushAfterDelay(
    normalizedWaitMillis: Long
) {
    delay(normalizedWaitMillis)
    // Clear the schedule before sending, so sendPending can schedule a new flush.
    flushJob = null
    flushScheduledAtMillis = null
    sendPending("scheduled")
}
