package com.elroren.data.onboarding

import com.elroren.domain.onboarding.OnboardingCompletionNetworkException
import com.elroren.runtime.network.CozeNetworkErrorKind
import com.elroren.runtime.network.toCozeNetworkError

import java.util.concurrent.CancellationException

// Wraps the block's outcome in a Result but lets coroutine cancellation propagate.
suspend inline fun <T> preservingCancellation(block: suspend () -> T): Result<T> =
    runCatching { block() }
        .onFailure { if (it is CancellationException) throw it }

// Throws with the server message (or the fallback when blank/missing) unless code is 0.
fun ensureSuccess(
    code: Double?,
    message: String?,
    fallback: String,
) {
    // A null code also counts as failure, since only exactly 0.0 returns early.
    if (code == 0.0) return
    error(message?.takeIf { it.isNotBlank() } ?: fallback)
}

// Timeouts and transport errors without an HTTP status are reported as network failures.
private fun mapCompletionFailure(error: Throwable): Throwable {
    val networkError = error.toCozeNetworkError()
    // && binds tighter than ||, so any timeout is mapped, but a transport error only when it
    // carries no status code.
    return if (
        networkError.kind == CozeNetworkErrorKind.TIMEOUT ||
        networkError.kind == CozeNetworkErrorKind.TRANSPORT && networkError.statusCode == null
    ) {
        OnboardingCompletionNetworkException(error)
    } else {
        // Everything else is returned unchanged, including transport errors that carry an HTTP
        // status.
        error
    }
}
