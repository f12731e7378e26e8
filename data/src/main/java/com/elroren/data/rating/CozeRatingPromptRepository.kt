/*
 * Asks the rating API whether an in-app rating popup may be shown, records that it was shown, and
 * keeps per-user suppression timestamps and one pending exposure in a key-value store. check turns
 * the request context into an exposure, calls the API, and maps the reply into an eligibility
 * whose second-based durations pass through toDurationMillisOrNull. record sends a stored exposure
 * back and returns how long prompts stay frozen. All persisted keys come from suppressKey,
 * pendingMarkerKey and pendingFieldKey under one shared prefix.
 */
package com.elroren.data.rating

import com.elroren.api.claw_rating.AppPopupCheckAppPopupRequest
import com.elroren.api.claw_rating.AppPopupRecordAppPopupRequest
import com.elroren.api.claw_rating.ClawRatingApi
import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.rating.RatingPromptEligibility
import com.elroren.domain.rating.RatingPromptExposure
import com.elroren.domain.rating.RatingPromptRepository
import com.elroren.domain.rating.RatingPromptRequestContext
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlin.math.roundToLong

class CozeRatingPromptRepository(
    private val api: ClawRatingApi,
    private val keyValueStore: CozeKeyValueStore,
) : RatingPromptRepository {
    /**
     * A non-zero code, missing data or missing allowPopup yields a plain "not allowed" result
     * rather than a failure. Only exceptions, including those raised by getOrThrow on the API
     * result, become Result.failure.
     */
    override suspend fun check(
        candidate: RatingPromptCandidate,
        requestContext: RatingPromptRequestContext,
    ): Result<RatingPromptEligibility> {
        return try {
            // Built before the call so that the fallback result also carries the user, version and
            // device. The popupActionId is attached only on the success path.
            val appPopupExposure = RatingPromptExposure(
                userId = requestContext.userId,
                appVersion = requestContext.appVersion,
                deviceId = requestContext.deviceId,
            )
            val response = api.checkAppPopup(
                AppPopupCheckAppPopupRequest(
                    userId = requestContext.userId,
                    clawId = candidate.clawId,
                    sessionId = candidate.sessionId,
                    appVersion = requestContext.appVersion,
                    deviceId = requestContext.deviceId,
                )
            ).getOrThrow()
            val data = response.data
            val allowPopup = data?.allowPopup
            if (response.code != 0.0 || data == null || allowPopup == null) {
                return Result.success(
                    RatingPromptEligibility(
                        allowPopup = false,
                        maxWaitMillis = 0L,
                        exposure = appPopupExposure,
                    )
                )
            }

            Result.success(
                RatingPromptEligibility(
                    allowPopup = allowPopup,
                    maxWaitMillis = if (allowPopup) {
                        // A maxBackoffSecond of 2.5 gives 2500 ms. A missing, negative or
                        // non-finite value falls back to 60,000 ms.
                        data.maxBackoffSecond.toDurationMillisOrNull() ?: 60_000L
                    } else {
                        0L
                    },
                    checkFrozenMillis = if (allowPopup) {
                        null
                    } else {
                        data.checkFrozenSecond.toDurationMillisOrNull()
                    },
                    exposure = appPopupExposure.copy(
                        popupActionId = data.popupActionId?.takeIf(String::isNotBlank),
                    ),
                )
            )
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being wrapped in a failure result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun record(exposure: RatingPromptExposure): Result<Long> {
        return try {
            val response = api.recordAppPopup(
                AppPopupRecordAppPopupRequest(
                    userId = exposure.userId,
                    appVersion = exposure.appVersion,
                    deviceId = exposure.deviceId,
                    popupActionId = exposure.popupActionId,
                )
            ).getOrThrow()
            // A non-zero code throws IllegalStateException carrying the server message, or a
            // generic text if that message is blank. The catch below turns it into a failure.
            check(response.code == 0.0) {
                response.msg?.takeIf(String::isNotBlank) ?: "Record app popup failed"
            }
            // Without a usable checkFrozenSecond, this falls back to 14 days, which is
            // 1,209,600,000 ms.
            Result.success(response.data?.checkFrozenSecond.toDurationMillisOrNull() ?: (14L * 24 * 60 * 60 * 1000L))
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being wrapped in a failure result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Returns 0 when nothing is stored, so any real clock time is already past the suppression.
     */
    override suspend fun getSuppressUntil(userId: String, appVersion: String?): Long =
        keyValueStore.getLong(suppressKey(userId, appVersion)) ?: 0L

    override suspend fun setSuppressUntil(
        userId: String,
        appVersion: String?,
        timestampMillis: Long,
    ) {
        // Negative timestamps are clamped to 0, the same value a missing entry reads as.
        keyValueStore.putLong(suppressKey(userId, appVersion), timestampMillis.coerceAtLeast(0L))
    }

    override suspend fun getPendingExposure(userId: String): RatingPromptExposure? {
        // The marker gates the read. Individual fields may still come back null, because blank
        // values are removed rather than stored.
        if (keyValueStore.getBoolean(pendingMarkerKey(userId)) != true) {
            return null
        }
        val appVersion = keyValueStore.getString(pendingFieldKey(userId, "app_version"))
        val deviceId = keyValueStore.getString(pendingFieldKey(userId, "device_id"))
        val popupActionId = keyValueStore.getString(pendingFieldKey(userId, "popup_action_id"))
        return RatingPromptExposure(
            userId = userId,
            appVersion = appVersion,
            deviceId = deviceId,
            popupActionId = popupActionId,
        )
    }

    override suspend fun setPendingExposure(exposure: RatingPromptExposure) {
        writeOptionalString(pendingFieldKey(exposure.userId, "app_version"), exposure.appVersion)
        writeOptionalString(pendingFieldKey(exposure.userId, "device_id"), exposure.deviceId)
        writeOptionalString(pendingFieldKey(exposure.userId, "popup_action_id"), exposure.popupActionId)
        // The marker is written after the fields. If the writes stop before this line,
        // getPendingExposure still returns null instead of a partial exposure.
        keyValueStore.putBoolean(pendingMarkerKey(exposure.userId), true)
    }

    override suspend fun removePendingExposure(userId: String) {
        keyValueStore.remove(pendingMarkerKey(userId))
        keyValueStore.remove(pendingFieldKey(userId, "app_version"))
        keyValueStore.remove(pendingFieldKey(userId, "device_id"))
        keyValueStore.remove(pendingFieldKey(userId, "popup_action_id"))
    }

    /**
     * Removing the key on a null or blank value keeps a field from an earlier exposure from
     * surviving into a newer one.
     */
    private suspend fun writeOptionalString(key: String, value: String?) {
        if (value.isNullOrBlank()) {
            keyValueStore.remove(key)
        } else {
            keyValueStore.putString(key, value)
        }
    }
}

private const val DEFAULT_RECORD_FROZEN_MILLIS = 14L * 24 * 60 * 60 * 1000

private const val DEFAULT_MAX_WAIT_MILLIS = 60L * 1000

/**
 * Every stored key starts with this prefix, so changing it leaves previously written values
 * unreachable.
 */
private const val STORE_PREFIX = "rating_prompt:v1"

private const val SUCCESS_CODE = 0.0

private const val MILLIS_PER_SECOND = 1000.0

private const val UNKNOWN_APP_VERSION = "__unknown__"

/**
 * Works like runCatching, except that CancellationException is rethrown so coroutine cancellation
 * is not swallowed.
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

internal fun Double?.toDurationMillisOrNull(): Long? {
    val value = this ?: return null
    // Null, NaN, infinite and negative seconds all give null, and callers then apply their own
    // defaults.
    if (!value.isFinite() || value < 0.0) {
        return null
    }
    val millis = value * MILLIS_PER_SECOND
    // Guards against values whose millisecond form cannot fit in a Long before rounding.
    if (!millis.isFinite() || millis > Long.MAX_VALUE.toDouble()) {
        return null
    }
    // Rounds to the nearest millisecond, so 0.0004 s gives 0 and 1.0006 s gives 1001.
    return millis.roundToLong()
}

internal fun suppressKey(userId: String, appVersion: String?): String {
    // A null or blank version shares the UNKNOWN_APP_VERSION bucket. For example, user "u1" with
    // version "2.3" maps to "rating_prompt:v1:suppress:u1:2.3".
    val normalizedVersion = appVersion?.takeIf { it.isNotBlank() } ?: UNKNOWN_APP_VERSION
    return "$STORE_PREFIX:suppress:$userId:$normalizedVersion"
}

internal fun pendingMarkerKey(userId: String): String {
    return "$STORE_PREFIX:pending:$userId:present"
}

/**
 * The field names used here must match across the get, set and remove methods, or entries are left
 * behind.
 */
internal fun pendingFieldKey(userId: String, field: String): String {
    return "$STORE_PREFIX:pending:$userId:$field"
}
