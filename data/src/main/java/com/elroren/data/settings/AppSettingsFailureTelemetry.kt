/*
 * Turns a stage and an optional error into an AppSettingsFailure and hands it to the reporter.
 */
package com.elroren.data.settings

const val AppSettingsFetchFailureMessage = "App Settings Fetch Failed"

internal fun AppSettingsFailureReporter.reportSafely(
    stage: AppSettingsFailureStage,
    error: Throwable? = null,
    statusCode: Int? = null
) {
    // Uses the error's class simple name, cut to 64 characters; if there is no error or the name
    // is absent or blank, BusinessResponse falls back to BusinessResponseFailure and every other
    // stage to Throwable.
    val errorType = error?.let { it::class.simpleName }
        ?.takeIf { it.isNotBlank() }
        ?.take(MAX_ERROR_TYPE_LENGTH)
        ?: when (stage) {
            AppSettingsFailureStage.BusinessResponse -> "BusinessResponseFailure"
            else -> "Throwable"
        }
    try {
        report(
            AppSettingsFailure(
                stage = stage,
                errorType = errorType,
                statusCode = statusCode
            )
        )
    } catch (_: Throwable) {
        // Errors thrown by the reporter are ignored so they never reach the caller.
    }
}

private const val MAX_ERROR_TYPE_LENGTH = 64
