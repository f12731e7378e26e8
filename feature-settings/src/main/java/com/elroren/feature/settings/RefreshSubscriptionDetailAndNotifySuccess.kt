/*
 * Refreshes the commerce subscription snapshot from the repository, applies its detail to the
 * screen's Compose state, and then reports the payment success for the order. The refresh is
 * awaited first, so any detail that is applied comes from the refreshed snapshot rather than a
 * cached one. applySubscriptionDetail runs only when the refresh succeeds and the snapshot carries
 * a detail. Every state holder is passed through to it unchanged.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommercePaymentScopeToken
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionVersionTab

internal suspend fun refreshSubscriptionDetailAndNotifySuccess(
    args: SubscriptionDetailScreenArgs,
    orderId: String,
    paymentToken: CommercePaymentScopeToken,
    paywallTabLoadCoordinator: SubscriptionPaywallTabLoadCoordinator,
    visibleVersionTabs: List<SubscriptionVersionTab>,
    commercePlatform: SettingsCommercePlatform,
    accountSession: State<AccountSessionSnapshot>,
    subscriptionCatalog: MutableState<SubscriptionCatalog?>,
    accountDetailAvailable: MutableState<Boolean>,
    detail: MutableState<SubscriptionDetail?>,
    selectionByTab: MutableState<Map<SubscriptionVersionTab, SubscriptionInitialState>>,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
    selectionGeneration: MutableState<Long>,
    errorText: MutableState<String?>,
    loading: MutableState<Boolean>,
    paymentSuccessHandler: SubscriptionPaymentSuccessHandler,
) {
    // A failed refresh is dropped silently here, because onSuccess does nothing on failure. This
    // function neither writes the error to errorText nor resets loading in that case.
    args.commerceRepository.refreshCommerceSubscriptionSnapshot().onSuccess { snapshot ->
        snapshot.subscriptionDetail?.let { loadedDetail ->
            applySubscriptionDetail(
                paywallTabLoadCoordinator = paywallTabLoadCoordinator,
                visibleVersionTabs = visibleVersionTabs,
                args = args,
                commercePlatform = commercePlatform,
                accountSession = accountSession,
                subscriptionCatalog = subscriptionCatalog,
                accountDetailAvailable = accountDetailAvailable,
                detail = detail,
                selectionByTab = selectionByTab,
                selectedVersionTab = selectedVersionTab,
                selectionGeneration = selectionGeneration,
                errorText = errorText,
                loading = loading,
                loadedDetail = loadedDetail,
            )
        }
    }
    // This is reached after a failed refresh or a missing detail too, so success is reported even
    // when the screen state was not updated. The attempt id is taken from the payment token and
    // passed alongside the order id.
    paymentSuccessHandler.notifyWithoutRefundDecision(orderId = orderId, attemptId = paymentToken.attemptId)
}
