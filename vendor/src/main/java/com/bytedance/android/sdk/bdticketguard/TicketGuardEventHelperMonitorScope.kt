/*
 * Returns a new scope on each call that runs on the IO dispatcher, and its SupervisorJob keeps one
 * failing child from cancelling the others.
 */
package com.bytedance.android.sdk.bdticketguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object TicketGuardEventHelperMonitorScope : () -> CoroutineScope {

    override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
}
