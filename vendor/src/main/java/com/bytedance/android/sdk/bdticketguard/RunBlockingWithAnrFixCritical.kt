/*
 * Runs a suspending block on a dispatcher chosen by the critical flag and returns the block's
 * result.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.TicketInitThreadManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Run suspendable [block] on the ticket init dispatcher chosen by [isCritical].
 */
private suspend fun <T> runBlockingWithAnrFixCritical(
    isCritical: Boolean,
    block: suspend CoroutineScope.() -> T,
): T {
    val dispatcher: CoroutineDispatcher = TicketInitThreadManager.initDispatcher(isCritical)
    // withContext suspends the caller until block completes on that dispatcher, and rethrows
    // anything block throws.
    return withContext(dispatcher) { block() }
}
