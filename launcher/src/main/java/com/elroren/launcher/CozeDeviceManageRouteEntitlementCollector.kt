/*
 * Collects subscription snapshots and refreshes the device overdue gate on entitlement updates,
 * passing along the current account scope generation. The skip flag lives in a Ref handed in by
 * the creator, so it persists across emissions.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSubscriptionSnapshot

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

private class CozeDeviceManageRouteEntitlementCollector(
    private val initialized: Ref.BooleanRef,
    private val overdueGateOwner: DeviceOverdueGateOwner,
    private val repositories: CozeProductionRepositories,
) : FlowCollector<CommerceSubscriptionSnapshot> {
    override suspend fun emit(value: CommerceSubscriptionSnapshot) {
        // Skip the first snapshot; refresh the overdue gate on every later
        // entitlement update.
        if (initialized.element) {
            overdueGateOwner.refresh(
                DeviceOverdueGateRefreshTrigger.EntitlementRefresh,
                repositories.accountScopeInitializationTracker.currentGeneration(),
            )
        }
        // The flag is set after the check, so only the very first emission goes without a refresh.
        initialized.element = true
    }
}
