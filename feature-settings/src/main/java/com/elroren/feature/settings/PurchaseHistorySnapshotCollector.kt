/*
 * Refreshes the subscription snapshot and plan list whenever the collected flow emits, writing the
 * results into shared Compose state. The emitted Long is ignored. The session generation is
 * captured first and checked after the loads, so a session switch stops stale results from being
 * applied.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionManagementRepository
import com.elroren.domain.commerce.SubscriptionPlanRecord

import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseHistorySnapshotCollector(
    private val commerceRepository: CommerceRepository,
    private val subscriptionManagementRepository: SubscriptionManagementRepository,
    private val accountSession: State<AccountSessionSnapshot>,
    private val subscriptionDetail: MutableState<SubscriptionDetail?>,
    private val subscriptionPlans: MutableState<List<SubscriptionPlanRecord>>,
    private val managedPlan: MutableState<SubscriptionPlanRecord?>,
    private val managePanelOpen: MutableState<Boolean>,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Captured before any suspension, so later comparisons detect a session change during the
        // repository calls.
        val generation = accountSession.value.generation
        val refreshedSubscription = commerceRepository
            .refreshCommerceSubscriptionSnapshot()
            .getOrNull()
        // If the refresh fails or carries no detail, subscription is null and the existing detail
        // stays as it is.
        val subscription = refreshedSubscription?.subscriptionDetail
        // Results are dropped if the account session changed while loading.
        if (accountSession.value.generation != generation) return
        if (subscription != null) {
            subscriptionDetail.value = subscription
        }
        val latestPlans = subscriptionManagementRepository
            .getSubscriptionPlans(true)
            .getOrElse { subscriptionPlans.value }
        subscriptionPlans.value = latestPlans
        if (accountSession.value.generation != generation) return
        // Clears the managed plan and closes the panel after each reload within an unchanged
        // session.
        managedPlan.value = null
        managePanelOpen.value = false
    }
}
