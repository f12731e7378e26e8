/*
 * Returns whatever the manager's TEE load gives for "ticket_network".
 */
package com.bytedance.android.sdk.bdticketguard

internal suspend fun loadProviderTee(manager: TicketGuardManager): Any? {
    return manager.loadTee("ticket_network")
}
