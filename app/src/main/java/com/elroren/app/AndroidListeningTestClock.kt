/*
 * Supplies the clock for listening tests. When enabled, the current time is the system time moved
 * forward by an offset from a global setting, kept within one day. The setting is read again on
 * every call of the returned lambda, and a failed read means no offset.
 */
package com.elroren.app

import android.content.Context
import android.provider.Settings

internal const val LISTENING_TEST_TIME_OFFSET_SETTING = "coze_listening_test_time_offset_millis"
internal const val MAX_LISTENING_TEST_TIME_OFFSET_MILLIS: Long = 24L * 60 * 60 * 1_000

internal fun androidListeningCurrentTimeMillisProvider(
    context: Context,
    enabled: Boolean,
    systemTimeMillis: () -> Long = System::currentTimeMillis,
): () -> Long = {
    val systemNow = systemTimeMillis()
    if (!enabled) {
        systemNow
    } else {
        val offset = runCatching {
            Settings.Global.getLong(context.contentResolver, LISTENING_TEST_TIME_OFFSET_SETTING, 0L)
        }.getOrDefault(0L)
        resolveListeningTestTimeMillis(systemNow, offset, enabled = true)
    }
}

internal fun resolveListeningTestTimeMillis(
    systemTimeMillis: Long,
    requestedOffsetMillis: Long,
    enabled: Boolean,
): Long {
    if (!enabled) return systemTimeMillis
    val offset = requestedOffsetMillis.coerceIn(0L, MAX_LISTENING_TEST_TIME_OFFSET_MILLIS)
    // Headroom is checked before adding, so a clock near the top returns Long.MAX_VALUE instead of
    // wrapping negative; a negative offset such as -5 is clamped to 0.
    return if (systemTimeMillis <= Long.MAX_VALUE - offset) systemTimeMillis + offset else Long.MAX_VALUE
}
