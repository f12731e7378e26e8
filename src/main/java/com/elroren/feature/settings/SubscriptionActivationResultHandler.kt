/*
 * Turns a subscription activation result into a suspending function value. It first reports the
 * result to onComplete, then hands it to handleBackgroundSubscriptionActivation along with newly
 * built retry and refresh actions, a delayed-activation text callback and a status handler. All of
 * these are built from this handler's own constructor arguments, so the screen states, payment
 * token, order id and notification flag they receive are the same instances it holds. The Boolean
 * returned is whatever handleBackgroundSubscriptionActivation returns.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.commerce.CommercePaymentScopeToken
import com.elroren.domain.commerce.SubscriptionActivationResult
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionVersionTab

import kotlin.jvm.internal.Ref

/**
 * Holds Compose state objects rather than their values, so every read inside invoke sees the state
 * as it is when the result arrives, not as it was when the handler was created.
 */
internal class SubscriptionActivationResultHandler(
    private val onComplete: (SubscriptionActivationResult) -> Unit,
    private val awaitTerminal: Boolean,
    private val args: SubscriptionDetailScreenArgs,
    private val screenMounted: MutableState<Boolean>,
    private val orderId: String,
    private val paymentToken: CommercePaymentScopeToken,
    private val paywallTabLoadCoordinator: SubscriptionPaywallTabLoadCoordinator,
    private val visibleVersionTabs: List<SubscriptionVersionTab>,
    private val commercePlatform: SettingsCommercePlatform,
    private val accountSession: State<AccountSessionSnapshot>,
    private val subscriptionCatalog: MutableState<SubscriptionCatalog?>,
    private val accountDetailAvailable: MutableState<Boolean>,
    private val detail: MutableState<SubscriptionDetail?>,
    private val selectionByTab: MutableState<Map<SubscriptionVersionTab, SubscriptionInitialState>>,
    private val selectedVersionTab: MutableState<SubscriptionVersionTab>,
    private val selectionGeneration: MutableState<Long>,
    private val errorText: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val paymentSuccessHandler: SubscriptionPaymentSuccessHandler,
    private val successSnapshot: SubscriptionSuccessPresentation,
    private val activationNotified: Ref.BooleanRef,
    private val action: SubscriptionChangeAction,
    private val successPresentation: MutableState<SubscriptionSuccessPresentation?>,
) : suspend (SubscriptionActivationResult) -> Boolean {
    override suspend fun invoke(result: SubscriptionActivationResult): Boolean {
        // onComplete runs before the suspending call below and regardless of what that call
        // returns, so the caller has the result even if the call suspends for a long time, returns
        // false or throws.
        onComplete(result)
        // mounted is sampled from screenMounted once, at the moment this result is handled. The
        // retry and refresh actions receive identical arguments and are both created on every
        // invocation, whether or not either is used. showDelayedText reads the activation-delayed
        // copy from successSnapshot only when it is invoked. consumeActivationStatus shares
        // awaitTerminal, activationNotified and successPresentation with this handler, so a status
        // processed later acts on the same flag and state. frozenRestore is true exactly when args
        // carries an initial frozen restore request.
        return handleBackgroundSubscriptionActivation(
            result = result,
            awaitTerminal = awaitTerminal,
            mounted = screenMounted.value,
            retryUnmountedAction = SubscriptionRetryAction(
                args = args,
                orderId = orderId,
                paymentToken = paymentToken,
                paywallTabLoadCoordinator = paywallTabLoadCoordinator,
                visibleVersionTabs = visibleVersionTabs,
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
                paymentSuccessHandler = paymentSuccessHandler,
            ),
            refreshUnmountedAction = SubscriptionRefreshAction(
                args = args,
                orderId = orderId,
                paymentToken = paymentToken,
                paywallTabLoadCoordinator = paywallTabLoadCoordinator,
                visibleVersionTabs = visibleVersionTabs,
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
                paymentSuccessHandler = paymentSuccessHandler,
            ),
            showDelayedText = { args.onShowText(successSnapshot.copy.activationDelayed) },
            consumeActivationStatus = SubscriptionActivationStatusHandler(
                awaitTerminal = awaitTerminal,
                args = args,
                activationNotified = activationNotified,
                paymentSuccessHandler = paymentSuccessHandler,
                action = action,
                successSnapshot = successSnapshot,
                screenMounted = screenMounted,
                successPresentation = successPresentation,
            ),
            frozenRestore = args.initialFrozenRestoreRequest != null,
        )
    }
}
