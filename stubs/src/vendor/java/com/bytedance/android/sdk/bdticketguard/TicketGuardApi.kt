// Stand-in for the ticket-guard SDK's entry point (TicketGuardApi): hands out the manager the SDK was started with.
package com.bytedance.android.sdk.bdticketguard

object TicketGuardApi {
    val service: TicketGuardManager?
        get() = TicketGuardInnerFrameWork.manager
}
