/*
 * Allows a chat refresh on app recovery only for a positive, unhandled wave, and only once
 * thresholdMillis (30 s by default) has passed since the last refresh.
 */
package com.elroren.feature.chat

const val ChatAppActiveRefreshThresholdMillis: Long = 30_000L

fun shouldRefreshChatOnAppRecovery(
    currentWave: Long,
    lastHandledWave: Long,
    nowMillis: Long,
    lastRefreshMillis: Long,
    thresholdMillis: Long = ChatAppActiveRefreshThresholdMillis,
): Boolean =
    currentWave > 0 &&
        currentWave > lastHandledWave &&
        nowMillis - lastRefreshMillis >= thresholdMillis
