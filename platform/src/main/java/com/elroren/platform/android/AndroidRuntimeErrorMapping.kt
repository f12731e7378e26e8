/*
 * Builds CozeRuntimeException values for Android platform failures and wraps suspend calls so
 * unexpected throwables reach callers as such exceptions.
 */
package com.elroren.platform.android

import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.observability.RuntimeErrorCategory

import java.util.concurrent.CancellationException

fun androidRuntimeError(
    code: String,
    message: String,
    category: RuntimeErrorCategory = RuntimeErrorCategory.Platform,
    cause: Throwable? = null,
): CozeRuntimeException = CozeRuntimeException(
    code = code,
    message = message,
    cause = cause,
    category = category,
)

// Cancellation and already-mapped runtime errors pass through; anything else is wrapped.
suspend inline fun <T> androidRuntimeCall(
    code: String,
    message: String,
    category: RuntimeErrorCategory = RuntimeErrorCategory.Platform,
    block: suspend () -> T,
): T = try {
    block()
} catch (error: CancellationException) {
    // Caught before Throwable so coroutine cancellation propagates unwrapped.
    throw error
} catch (error: CozeRuntimeException) {
    throw error
} catch (error: Throwable) {
    // For example, an IOException becomes a CozeRuntimeException with this code, message and
    // category, keeping the IOException as its cause.
    throw androidRuntimeError(code, message, category, error)
}
