/*
 * Passes a failed Result's error, wrapped with its operation, to a reporter. It then returns the
 * same Result, so the call can sit inside a chain.
 */
package com.elroren.feature.files

import java.util.concurrent.CancellationException

internal fun <T> Result<T>.reportFavoriteTechnicalFailure(
    reporter: FavoriteTechnicalReporter,
    operation: FavoriteTechnicalOperation,
): Result<T> {
    val error = exceptionOrNull()
    // 取消不算技术失败；上报本身出错时忽略。
    if (error != null && error !is CancellationException) {
        try {
            reporter.report(FavoriteTechnicalFailure(operation, error))
        } catch (ignored: Throwable) {
        }
    }
    // The receiver comes back unchanged, so callers still see the original failure.
    return this
}
