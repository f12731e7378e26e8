/*
 * Subscriptions loaded for a scope, their root management channel (default Unknown) and load time
 * in milliseconds.
 */
package com.elroren.domain.commerce

data class CurrentSubscriptionSnapshot(
    val scope: CommerceSnapshotScope,
    val subscriptions: List<SubscriptionPlanRecord>,
    val rootChannel: SubscriptionManagementChannel = SubscriptionManagementChannel.Unknown,
    val loadedAtMillis: Long,
)
