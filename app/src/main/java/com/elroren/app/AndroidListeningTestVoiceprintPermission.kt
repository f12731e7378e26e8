/*
 * Reads a test-only delay for the voiceprint permission result from a global setting. Unlike the
 * commerce overrides, the result is never null, and 0 means no delay.
 */
package com.elroren.app

import android.content.Context
import android.provider.Settings

internal const val LISTENING_TEST_VOICEPRINT_PERMISSION_DELAY_MILLIS_SETTING =
    "coze_listening_test_voiceprint_permission_delay_ms"

internal const val MAX_LISTENING_TEST_VOICEPRINT_PERMISSION_DELAY_MILLIS = 10_000L

internal fun androidListeningTestVoiceprintPermissionResultDelayMillis(
    context: Context,
    enabled: Boolean,
): Long {
    val requested = runCatching {
        Settings.Global.getLong(
            context.contentResolver,
            LISTENING_TEST_VOICEPRINT_PERMISSION_DELAY_MILLIS_SETTING,
            0L,
        )
    }.getOrDefault(0L)
    return resolveListeningTestVoiceprintPermissionResultDelayMillis(
        requestedDelayMillis = requested,
        enabled = enabled,
    )
}

internal fun resolveListeningTestVoiceprintPermissionResultDelayMillis(
    requestedDelayMillis: Long,
    enabled: Boolean,
): Long = requestedDelayMillis.takeIf {
    // Values from 1 to 10,000 ms pass through unchanged. A value of 0, a negative value, one above
    // 10,000, a failed read or a disabled flag all give 0.
    enabled && it in 1L..MAX_LISTENING_TEST_VOICEPRINT_PERMISSION_DELAY_MILLIS
} ?: 0L
