package com.ss.kmp.ugc.aweme.concurrent.lock

/**
 * Runs [block] while holding the monitor of [lock].
 */
inline fun <R> synchronized_(
    lock: Any,
    block: () -> R,
): R {
    // Both functions are inline, so block runs without allocating a lambda.
    return synchronized(lock, block)
}
