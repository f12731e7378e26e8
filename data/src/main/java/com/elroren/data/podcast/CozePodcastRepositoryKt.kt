/*
 * Wraps a block's outcome in a Result but rethrows cancellation instead of capturing it as
 * failure.
 */
package com.elroren.data.podcast

import java.util.concurrent.CancellationException

private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }
