/*
 * Refreshes the commerce subscription snapshot and applies the new detail to the screen, but only
 * if the payment that asked for it is still current. The repository call suspends, then
 * isCurrentPayment is checked again, then applySubscriptionDetail writes the detail into the
 * catalog, detail, per-tab selection, error and loading states. The check must come after the
 * fetch, because the selection can change while the call is suspended.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommercePaymentScopeToken
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionSelectionToken
import com.elroren.domain.commerce.SubscriptionVersionTab

internal suspend fun refreshSubscriptionDetailAndApplySelection(
    screenArgs: SubscriptionDetailScreenArgs,
    requestToken: SubscriptionSelectionToken,
    stablePaymentScopeController: CommercePaymentScopeController?,
    paymentToken: CommercePaymentScopeToken?,
    selectedPlan: SubscriptionPlanOption?,
    selectedType: SubscriptionPlanType?,
    selectedBindSeatCount: Int?,
    selectionGeneration: MutableState<Long>,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
    paywallTabLoadCoordinator: SubscriptionPaywallTabLoadCoordinator,
    visibleVersionTabs: List<SubscriptionVersionTab>,
    commercePlatform: SettingsCommercePlatform,
    accountSession: State<AccountSessionSnapshot>,
    subscriptionCatalog: MutableState<SubscriptionCatalog?>,
    accountDetailAvailable: MutableState<Boolean>,
    detail: MutableState<SubscriptionDetail?>,
    selectionByTab: MutableState<Map<SubscriptionVersionTab, SubscriptionInitialState>>,
    errorText: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    // getOrNull turns a failed refresh into null, so a failure returns quietly and does not touch
    // errorText or loading here.
    val snapshot = screenArgs.commerceRepository.refreshCommerceSubscriptionSnapshot().getOrNull()
    // Also returns when the snapshot arrives but holds no subscription detail.
    val nextDetail = snapshot?.subscriptionDetail ?: return
    // The user may switch tab, or the generation may be bumped, while the refresh is suspended.
    // Applying the result then would overwrite the state of the newer selection. The plan, type
    // and seat count compared are the values passed in, not values read again.
    if (!isCurrentPayment(
            requestToken = requestToken,
            stablePaymentScopeController = stablePaymentScopeController,
            paymentToken = paymentToken,
            selectedPlan = selectedPlan,
            selectedType = selectedType,
            selectedBindSeatCount = selectedBindSeatCount,
            selectionGeneration = selectionGeneration,
            selectedVersionTab = selectedVersionTab,
        )
    ) {
        // A stale result is dropped and no state is changed.
        return
    }
    // loadedDetail is the freshly fetched detail; screenArgs is passed as args, and every other
    // argument is passed through by name.
    applySubscriptionDetail(
        paywallTabLoadCoordinator = paywallTabLoadCoordinator,
        visibleVersionTabs = visibleVersionTabs,
        args = screenArgs,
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
        loadedDetail = nextDetail,
    )
}
