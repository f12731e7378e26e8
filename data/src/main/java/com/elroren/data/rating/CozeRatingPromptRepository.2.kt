package com.elroren.data.rating

import java.util.concurrent.CancellationException
import kotlin.math.roundToLong

private const val DEFAULT_RECORD_FROZEN_MILLIS = 14L * 24 * 60 * 60 * 1000
private const val DEFAULT_MAX_WAIT_MILLIS = 60L * 1000
private const val STORE_PREFIX = "rating_prompt:v1"
private const val SUCCESS_CODE = 0.0
private const val MILLIS_PER_SECOND = 1000.0
private const val UNKNOWN_APP_VERSION = "__unknown__"

/**
 * Rethrows CancellationException so coroutine cancellation propagates instead of being turned into
 * a failed Result.
 */
private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (exception: CancellationException) {
        throw exception
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}

/**
 * Converts seconds to milliseconds, e.g. 1.5 gives 1500. Null, NaN, infinite and negative inputs
 * give null.
 */
internal fun Double?.toDurationMillisOrNull(): Long? {
    val value = this ?: return null
    if (!value.isFinite() || value < 0.0) {
        return null
    }
    val millis = value * MILLIS_PER_SECOND
    // Values beyond the Long range give null rather than a clamped value.
    if (!millis.isFinite() || millis > Long.MAX_VALUE.toDouble()) {
        return null
    }
    return millis.roundToLong()
}

internal fun suppressKey(userId: String, appVersion: String?): String {
    // Null or blank versions all share one suppression key.
    val normalizedVersion = appVersion?.takeIf { it.isNotBlank() } ?: UNKNOWN_APP_VERSION
    return "$STORE_PREFIX:suppress:$userId:$normalizedVersion"
}

internal fun pendingMarkerKey(userId: String): String {
    return "$STORE_PREFIX:pending:$userId:present"
}

internal fun pendingFieldKey(userId: String, field: String): String {
    return "$STORE_PREFIX:pending:$userId:$field"
}
