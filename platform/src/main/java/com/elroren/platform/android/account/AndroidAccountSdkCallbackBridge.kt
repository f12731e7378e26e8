/*
 * Turns callback-style account SDK calls into suspending ones, and wraps suspending work in a
 * Result without swallowing coroutine cancellation.
 */
package com.elroren.platform.android.account

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

// The gate makes sure only the first callback (or a cancellation) settles the continuation.
internal suspend fun <T> awaitAccountSdkCallback(register: ((Result<T>) -> Unit) -> Unit): Result<T> =
    suspendCancellableCoroutine { continuation ->
        val gate = AccountSdkCallbackGate()
        // Marking the gate on cancellation makes a late callback's tryComplete return false, so it
        // never resumes a cancelled continuation.
        continuation.invokeOnCancellation { gate.cancel() }
        // A second callback invocation is likewise dropped.
        register { result ->
            if (gate.tryComplete()) {
                continuation.resume(result)
            }
        }
    }

internal suspend fun <T> runAccountSdkCatching(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (cancellation: CancellationException) {
        // Rethrown so cancellation still propagates instead of becoming a failed Result.
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }
