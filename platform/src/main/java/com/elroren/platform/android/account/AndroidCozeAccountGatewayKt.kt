/*
 * Helpers for the account gateway: they build passport login errors, parse loose boolean text, and
 * coordinate logout. coordinateSdkLogout waits for the SDK logout callback and then runs the local
 * clear actions through clearLocalSession, whatever the SDK result.
 */
package com.elroren.platform.android.account

/**
 * A non-zero responseCode wins, while null or 0 falls back to callbackCode, so (0, 7) gives "7"
 * and (12, 7) gives "12".
 */
internal fun passportPasswordLoginException(
    responseCode: Int?,
    callbackCode: Int,
    message: String,
): PassportPasswordLoginException =
    PassportPasswordLoginException(
        code = responseCode?.takeIf { it != 0 }?.toString() ?: callbackCode.toString(),
        message = message,
    )

/**
 * Trimming first means " True " gives true; any other text, including empty, gives null.
 */
internal fun String.toPassportBooleanOrNull(): Boolean? =
    when (trim().lowercase()) {
        "1", "true" -> true
        "0", "false" -> false
        else -> null
    }

internal suspend fun coordinateSdkLogout(
    startSdkLogout: (complete: (Result<Unit>) -> Unit) -> Unit,
    localClearActions: List<() -> Unit>,
    onLocalClearFailure: (Throwable) -> Unit = {},
): Result<Unit> {
    val sdkResult =
        awaitAccountSdkCallback { complete ->
            try {
                // A synchronous throw here is turned into a failed result instead of escaping the
                // callback wait.
                startSdkLogout(complete)
            } catch (error: Throwable) {
                complete(Result.failure(error))
            }
        }
    val localFailures = clearLocalSession(localClearActions, onLocalClearFailure)
    return if (sdkResult.isSuccess) {
        // Only the first local failure becomes the result; any later ones reach only
        // onLocalClearFailure.
        localFailures.firstOrNull()?.let(Result.Companion::failure) ?: Result.success(Unit)
    } else {
        // The SDK failure takes precedence over local cleanup failures, which are still
        // reported through onLocalClearFailure.
        sdkResult
    }
}

/**
 * Each action runs even after earlier ones throw, and failures come back in action order.
 */
internal fun clearLocalSession(
    actions: List<() -> Unit>,
    onFailure: (Throwable) -> Unit = {},
): List<Throwable> =
    actions.mapNotNull { action ->
        runCatching(action).exceptionOrNull()?.also(onFailure)
    }
