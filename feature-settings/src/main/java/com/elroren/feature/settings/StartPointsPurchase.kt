/*
 * Turns the screen's Compose state holders into the callback bundles that executePointsPurchase
 * takes, then hands the whole purchase over to it. The active cancel request and the order attempt
 * id go in as getter and setter lambda pairs. Because of that, executePointsPurchase reads and
 * writes the live MutableState on each call rather than a copy taken up front. Refresh results
 * come back through three update lambdas, and updateSubscriptionState writes subscription detail
 * and credit balance together in one callback. The modal-open flag is different: it is read once,
 * when the call is made.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPurchaseChannel

/**
 * Most of the MutableState parameters are touched only through the lambdas built below.
 * activePaymentCancelRequest and creatingCreditOrderAttemptId are both read and written, while
 * subscriptionDetail, creditBalance, creditBalanceCheck and modalDetailPage are only written.
 * pointsDetailModalOpen is only read.
 */
internal suspend fun startPointsPurchase(
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    sku: CreditTopUpSku,
    purchaseChannel: SubscriptionPurchaseChannel,
    paymentScopeController: CommercePaymentScopeController,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    shouldRequestBalanceCheck: Boolean,
    modalSource: CreditBalanceSource,
    pointsAttribution: PointsUsageAttribution,
    onTrackSubscriptionAction: suspend (PointsSubscriptionActionEvent) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onLogInfo: (String) -> Unit,
    onLogWarn: (String) -> Unit,
    pointsDetailModalOpen: MutableState<Boolean>,
    activePaymentCancelRequest: MutableState<PaymentResultCancelRequest?>,
    creatingCreditOrderAttemptId: MutableState<Long?>,
    subscriptionDetail: MutableState<SubscriptionDetail?>,
    creditBalance: MutableState<CreditBalanceSummary?>,
    creditBalanceCheck: MutableState<CreditBalanceCheckResult?>,
    modalDetailPage: MutableState<CreditBalanceDetailPage?>,
) {
    // pointsDetailModalOpen.value is evaluated here, so the purchase gets a Boolean fixed at call
    // time, unlike the state reached through stateCallbacks. purchaseChannel is passed on under
    // the parameter name channel.
    executePointsPurchase(
        authRepository = authRepository,
        commerceRepository = commerceRepository,
        sku = sku,
        channel = purchaseChannel,
        paymentScopeController = paymentScopeController,
        launchNativePay = launchNativePay,
        startIapPayment = startIapPayment,
        awaitPaymentResult = awaitPaymentResult,
        shouldRequestBalanceCheck = shouldRequestBalanceCheck,
        pointsDetailModalOpen = pointsDetailModalOpen.value,
        modalSource = modalSource,
        attribution = pointsAttribution,
        stateCallbacks = PointsPurchaseStateCallbacks(
            activeCancelRequest = { activePaymentCancelRequest.value },
            updateActiveCancelRequest = { request -> activePaymentCancelRequest.value = request },
            creatingOrderAttemptId = { creatingCreditOrderAttemptId.value },
            updateCreatingOrderAttemptId = { creatingOrderAttemptId -> creatingCreditOrderAttemptId.value = creatingOrderAttemptId },
        ),
        refreshCallbacks = PointsPurchaseRefreshCallbacks(
            updateSubscriptionState = { detail, summary ->
                subscriptionDetail.value = detail
                creditBalance.value = summary
            },
            updateCreditBalanceCheck = { result -> creditBalanceCheck.value = result },
            updateDetailPage = { page -> modalDetailPage.value = page },
        ),
        trackSubscriptionAction = onTrackSubscriptionAction,
        showText = onShowText,
        showError = onShowError,
        logInfo = onLogInfo,
        logWarn = onLogWarn,
    )
}
