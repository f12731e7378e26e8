package com.elroren.data.deployment

import java.util.concurrent.CancellationException

/** Non-empty and digits only; the Int64 range itself is not checked. */
private fun String.isValidInt64(): Boolean = isNotEmpty() && all { it.isDigit() }

/**
 * Like `runCatching`, but rethrows [CancellationException] so cancellation keeps propagating.
 */
private suspend fun <T> resultPreservingCancellation(
    block: suspend () -> T,
): Result<T> =
    try {
        Result.success(block())
    } catch (cause: CancellationException) {
        // Turning it into a failure would let a cancelled coroutine carry on as if the call had
        // only failed.
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }
