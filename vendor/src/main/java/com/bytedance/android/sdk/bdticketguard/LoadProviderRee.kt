/*
 * Returns whatever the manager's REE load gives for "ticket_network".
 */
package com.bytedance.android.sdk.bdticketguard

internal suspend fun loadProviderRee(manager: TicketGuardManager): Any? {
    return manager.loadRee("ticket_network")
}
