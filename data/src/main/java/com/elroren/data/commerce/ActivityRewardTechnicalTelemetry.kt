/*
 * Shared telemetry helpers: a no-op reporter, reporting that swallows exceptions, and error-code
 * mapping.
 */
package com.elroren.data.commerce

import com.elroren.data.common.ApiException

internal const val ActivityRewardTechnicalEventName = "GetActivityPoints"
internal const val ActivityRewardPresentationCacheFailureMessage = "Failed to cache activity points presentation"

internal val NoopActivityRewardTechnicalReporter = ActivityRewardTechnicalReporter {}

/**
 * runCatching drops any exception that report throws, so the caller carries on.
 */
internal fun ActivityRewardTechnicalReporter.reportSafely(event: ActivityRewardTechnicalEvent) {
    runCatching { report(event) }
}

/**
 * A non-ApiException, or a null or blank code, maps to "-1".
 */
internal fun Throwable.activityRewardErrorCode(): String =
    (this as? ApiException)?.code?.takeIf(String::isNotBlank) ?: "-1"
