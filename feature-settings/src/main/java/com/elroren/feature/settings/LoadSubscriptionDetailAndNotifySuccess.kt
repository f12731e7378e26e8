/*
 * Applies the subscription detail from the repository's current commerce snapshot to the screen's
 * Compose state, then reports the payment success for the order. applySubscriptionDetail is called
 * only when a snapshot exists and carries a detail, and it receives every state holder unchanged.
 * In any other case the state is left exactly as it was. The success notification runs in every
 * case, after any state update, using the order id and the attempt id taken from the payment
 * token.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommercePaymentScopeToken
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionVersionTab

internal suspend fun loadSubscriptionDetailAndNotifySuccess(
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
    // This reads the snapshot the repository already holds and does not refresh it. A null
    // snapshot or a null detail skips the whole update, including any change to loading or
    // errorText that applySubscriptionDetail would make.
    args.commerceRepository.getCommerceSubscriptionSnapshot()?.subscriptionDetail?.let {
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
            loadedDetail = it,
        )
    }
    // This is reached whether or not a detail was applied. Because applySubscriptionDetail is
    // awaited inline rather than launched, it always runs after any state update has finished.
    paymentSuccessHandler.notifyWithoutRefundDecision(orderId = orderId, attemptId = paymentToken.attemptId)
}
