/*
 * Turns an auth failure into a lowercase error category and passes it to the reporter, first
 * filtering out cases that should not be reported.
 */
package com.elroren.data.auth

import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.toRuntimeErrorMetadata

import java.util.Locale
import java.util.concurrent.CancellationException

internal fun AuthTechnicalReporter.reportSafely(
    operation: AuthTechnicalOperation,
    error: Throwable,
) {
    // Cancellation stops a coroutine and is not a failure, so it is never reported.
    if (error is CancellationException) return
    val metadata = error.toRuntimeErrorMetadata()
    // Transport and HTTP errors from the user-info call before unregister are dropped; every other
    // operation still reports them.
    if (
        operation == AuthTechnicalOperation.UserInfoBeforeUnregister &&
        metadata.category in setOf(
            RuntimeErrorCategory.Transport,
            RuntimeErrorCategory.Http,
        )
    ) {
        return
    }
    // Any exception the reporter throws is swallowed, so reporting cannot break the caller.
    runCatching {
        report(
            AuthTechnicalFailure(
                operation = operation,
                errorType = metadata.category.name.lowercase(Locale.ROOT),
            ),
        )
    }
}
