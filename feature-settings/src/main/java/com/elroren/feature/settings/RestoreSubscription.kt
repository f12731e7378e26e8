/*
 * Runs the restore flow for the subscription page and writes its progress and outcome into Compose
 * state that the caller owns. The restore result decides whether the dialog closes and which
 * message is shown. A freshly loaded detail is handed to applySubscriptionDetail together with the
 * shared page states.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.IapRestoreRequest
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionVersionTab

// 通过 IAP 恢复订阅，返回成功后重新读取订阅快照并应用到页面。
internal suspend fun restoreSubscription(
    args: SubscriptionDetailScreenArgs,
    copy: SubscriptionPurchaseCopy,
    restoringSubscription: MutableState<Boolean>,
    restoreDialogOpen: MutableState<Boolean>,
    coordinator: SubscriptionPaywallTabLoadCoordinator,
    visibleVersionTabs: List<SubscriptionVersionTab>,
    platform: SettingsCommercePlatform,
    accountSession: State<AccountSessionSnapshot>,
    subscriptionCatalog: MutableState<SubscriptionCatalog?>,
    accountDetailAvailable: MutableState<Boolean>,
    detail: MutableState<SubscriptionDetail?>,
    selectionByTab: MutableState<Map<SubscriptionVersionTab, SubscriptionInitialState>>,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
    selectionGeneration: MutableState<Long>,
    errorText: MutableState<String?>,
    loading: MutableState<Boolean>,
) {
    restoringSubscription.value = true
    // Cached user info is tried first. getUserInfo(false) is awaited only when the cache has no
    // id, and an empty string is the last fallback.
    val userId = args.authRepository.cachedUserInfo?.userId
        ?: args.authRepository.getUserInfo(false).getOrNull()?.userId
        ?: ""
    when (
        val result = args.restoreIapPayment(
            IapRestoreRequest(
                userId = userId,
            ),
        )
    ) {
        // ShowCounter counts as a completed restore and is handled the same way as Success.
        CommercePaymentResult.Success,
        CommercePaymentResult.ShowCounter,
        -> {
            restoreDialogOpen.value = false
            // If the refresh fails, or the snapshot has no detail, applySubscriptionDetail is
            // skipped and the page states stay as they were.
            val snapshotResult = args.commerceRepository.refreshCommerceSubscriptionSnapshot()
            if (snapshotResult.isSuccess) {
                val refreshedDetailResult = snapshotResult.getOrThrow().subscriptionDetail
                if (refreshedDetailResult != null) {
                    applySubscriptionDetail(
                        paywallTabLoadCoordinator = coordinator,
                        visibleVersionTabs = visibleVersionTabs,
                        args = args,
                        commercePlatform = platform,
                        accountSession = accountSession,
                        subscriptionCatalog = subscriptionCatalog,
                        accountDetailAvailable = accountDetailAvailable,
                        detail = detail,
                        selectionByTab = selectionByTab,
                        selectedVersionTab = selectedVersionTab,
                        selectionGeneration = selectionGeneration,
                        errorText = errorText,
                        loading = loading,
                        loadedDetail = refreshedDetailResult,
                    )
                }
            }
            // This runs in both cases above, so the success text appears even when no detail was
            // applied.
            args.onShowText(copy.restoreSubscriptionSuccess)
        }

        // Processing changes nothing here: the dialog stays open, no text is shown, and only the
        // flag below is cleared.
        CommercePaymentResult.Processing -> Unit
        // Cancel closes the dialog and shows a fixed literal message instead of a copy field.
        CommercePaymentResult.Canceled -> {
            restoreDialogOpen.value = false
            args.onShowText("已取消恢复订阅")
        }

        is CommercePaymentResult.Failed,
        is CommercePaymentResult.Unavailable,
        is CommercePaymentResult.Unknown,
        -> {
            // Failed, Unavailable and Unknown leave the dialog open and report the copy's failure
            // text through onShowError.
            args.onShowError(copy.restoreSubscriptionFailed)
        }
    }
    // This is reached after every branch that completes normally, and it clears the in-progress
    // flag set at the start.
    restoringSubscription.value = false
}
