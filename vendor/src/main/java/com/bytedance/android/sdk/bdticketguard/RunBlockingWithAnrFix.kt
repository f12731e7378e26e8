package com.bytedance.android.sdk.bdticketguard

import kotlinx.coroutines.CoroutineScope

/** Runs [block] in this scope and drops its result. */
private suspend fun <T> CoroutineScope.runBlockingWithAnrFix(block: suspend CoroutineScope.() -> T) {
    // Runs inline with no dispatcher switch, and the result is discarded.
    block()
}
