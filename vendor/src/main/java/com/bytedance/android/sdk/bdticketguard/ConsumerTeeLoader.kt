/*
 * Switches to the init dispatcher that isCritical selects and loads the "ticket_network" tee
 * there, suspending the caller until loadTee returns.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.TicketInitThreadManager
import kotlinx.coroutines.withContext

// 单独的execute类，在初始化调度器上加载tee
class ConsumerTeeLoader(
    private val isCritical: Boolean,
    private val manager: TicketGuardManager
) {

    suspend operator fun invoke() = withContext(TicketInitThreadManager.initDispatcher(isCritical)) {
        manager.loadTee("ticket_network")
    }
}
