/*
 * Suspends while the manager loads the TEE with the "ticket_network" argument.
 */
package com.bytedance.android.sdk.bdticketguard

internal suspend fun loadConsumerRequestTee(manager: TicketGuardManager) {
    manager.loadTee("ticket_network")
}
