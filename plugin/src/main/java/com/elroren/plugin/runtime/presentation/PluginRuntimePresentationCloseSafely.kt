/*
 * Runs a session close and wraps the outcome in a Result, so any thrown Throwable becomes a
 * failure value instead of propagating.
 */
package com.elroren.plugin.runtime.presentation

private suspend fun PluginRuntimePresentationSession.closeSafely(
    stableCode: String,
): Result<Unit> {
    return try {
        close(stableCode)
        Result.success(Unit)
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}
