/*
 * Collects subscription snapshots into Compose state: each non-null detail replaces the stored
 * detail, then that detail's plans for the tab matching the current account type replace the plan
 * list.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanRecord
import kotlinx.coroutines.flow.FlowCollector

internal class SubscriptionSnapshotCollector(
    private val currentEnterpriseState: State<EnterpriseAccountState?>,
    private val subscriptionDetail: MutableState<SubscriptionDetail?>,
    private val subscriptionPlans: MutableState<List<SubscriptionPlanRecord>>,
) : FlowCollector<CommerceSubscriptionSnapshot?> {
    override suspend fun emit(value: CommerceSubscriptionSnapshot?) {
        // A null snapshot or detail is ignored, keeping earlier values.
        val detail = value?.subscriptionDetail ?: return
        subscriptionDetail.value = detail
        // A null enterprise state counts as non-enterprise, so true is passed.
        val versionTab = purchaseHistorySubscriptionVersionTab(currentEnterpriseState.value?.isEnterprise != true)
        // With no plans for that tab, the detail is still stored but the plan list is kept.
        val plans = detail.userPlansByTab[versionTab] ?: return
        subscriptionPlans.value = plans
    }
}
