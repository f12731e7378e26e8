/*
 * Acts as a FlowCollector for nullable subscription snapshots and hands each one to
 * applyCommerceSnapshot, along with the snapshot store and six Compose MutableState holders. The
 * holders are passed in, so the collector owns none of that state. Whoever built it reads the same
 * holders afterwards.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import kotlinx.coroutines.flow.FlowCollector

/**
 * 把流中每个非空的订阅快照应用到设置页状态。
 */
internal class CommerceSnapshotCollector(
    private val commerceSnapshotStore: SettingsCommerceSnapshotStore,
    private val subscriptionDetail: MutableState<SubscriptionDetail?>,
    private val subscriptionSummary: MutableState<SubscriptionSummary?>,
    private val creditBalance: MutableState<CreditBalanceSummary?>,
    private val subscriptionErrorText: MutableState<String?>,
    private val subscriptionLoading: MutableState<Boolean>,
    private val creditBalanceLoading: MutableState<Boolean>,
) : FlowCollector<CommerceSubscriptionSnapshot?> {
    override suspend fun emit(value: CommerceSubscriptionSnapshot?) {
        // A null emission is skipped outright, so every holder, including both loading flags,
        // keeps its previous value.
        if (value != null) {
            applyCommerceSnapshot(
                commerceSnapshotStore = commerceSnapshotStore,
                subscriptionDetail = subscriptionDetail,
                subscriptionSummary = subscriptionSummary,
                creditBalance = creditBalance,
                subscriptionErrorText = subscriptionErrorText,
                subscriptionLoading = subscriptionLoading,
                creditBalanceLoading = creditBalanceLoading,
                snapshot = value,
            )
        }
    }
}
