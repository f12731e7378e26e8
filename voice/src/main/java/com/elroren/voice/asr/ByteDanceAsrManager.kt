package com.elroren.voice.asr

import android.content.Context

// ===== Service constants =====
private const val ASR_APP_ID = "YOUR_ASR_APP_ID"
private const val ASR_ADDRESS = "wss://openspeech.bytedance.com"
private const val ASR_URI = "/api/v3/sauc/bigmodel_async"
private const val ASR_RESOURCE_ID = "volc.bigasr.sauc.duration"

// ===== Default config =====
private const val DEFAULT_ASR_REQUEST_PARAMS = "{\"enable_nonstream\":true,\"enable_itn\":true}"

// ===== Token Retry =====
internal val TOKEN_FETCH_BACKOFF_MS = longArrayOf(500L, 2000L, 0L)
private const val TOKEN_REFRESH_INTERVAL_MS = 20 * 60 * 1000L // 20 minutes

/**
 * Milliseconds: 12 s to connect, 6 minutes to receive.
 */
private const val ASR_CONNECTION_TIMEOUT_MS = 12000
private const val ASR_RECEIVE_TIMEOUT_MS = 360000


fun createStreamingAsrManager(
    context: Context,
    tokenProvider: suspend () -> String
): AsrManager = ByteDanceAsrManager(context = context, tokenProvider = tokenProvider)

/**
 * Null for a null array or len <= 0. A len past the end is clamped, so a 10-byte buffer with len
 * 20 decodes 10 bytes.
 */
internal fun ByteArray?.asString(len: Int): String? =
    this?.takeIf { len > 0 }?.let { String(it, 0, len.coerceAtMost(it.size), Charsets.UTF_8) }

internal fun ByteArray?.asrText(len: Int): String? =
    asString(len)?.let(::asrPayloadText)
