// Stand-in for the ticket-guard SDK's host-provided ensure manager type (ITicketEnsureManager), which
// TicketGuardExtraConfig holds; none of its members is called here.
package com.bytedance.android.sdk.bdticketguard.init

interface ITicketEnsureManager
