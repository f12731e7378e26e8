package com.bytedance.android.sdk.bdticketguard

/** Whether the [TicketGuardInitParam] implementation lives in the account SDK's ticketguard package. */
private object AccountParamFilter : (TicketGuardInitParam) -> Boolean {

    override fun invoke(param: TicketGuardInitParam): Boolean {
        // This is a prefix match on the runtime class name, so nested and subpackage classes
        // count.
        return param.javaClass.name.startsWith("com.bytedance.sdk.account.ticketguard")
    }
}
