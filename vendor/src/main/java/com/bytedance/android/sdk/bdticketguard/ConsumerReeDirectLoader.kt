/*
 * Loads the "ticket_network" ree on the caller's current coroutine context.
 */
package com.bytedance.android.sdk.bdticketguard

// 单独的execute类，ree加载单元
class ConsumerReeDirectLoader(private val manager: TicketGuardManager) {

    suspend operator fun invoke() {
        manager.loadRee("ticket_network")
    }
}
