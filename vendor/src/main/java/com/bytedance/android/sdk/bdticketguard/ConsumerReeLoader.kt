/*
 * Switches to the init dispatcher that isCritical selects and loads the "ticket_network" ree
 * there, suspending the caller until loadRee returns.
 */
package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.init.TicketInitThreadManager
import kotlinx.coroutines.withContext

// 单独的execute类，在初始化调度器上加载ree
class ConsumerReeLoader(
    private val isCritical: Boolean,
    private val manager: TicketGuardManager
) {

    suspend operator fun invoke() = withContext(TicketInitThreadManager.initDispatcher(isCritical)) {
        manager.loadRee("ticket_network")
    }
}
