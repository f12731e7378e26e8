/*
 * Runs one points top-up purchase from order creation to the final user message, and supplies the
 * buy-button label. executePointsPurchase supersedes any earlier attempt, captures a scope token,
 * creates the order and hands it to runCreditChargePaymentChain. The chain launches the platform
 * payment, waits for its result, polls the order status, then tracks, refreshes and reports.
 * Shared UI state (the active cancel request and the creating-order attempt id) is read and
 * written only through the state callbacks. Every UI write is guarded by an isCurrent token check,
 * so a superseded attempt stays silent.
 */
package com.elroren.feature.settings

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommercePaymentDiagnosticIdentity
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus
import com.elroren.domain.commerce.toIapPaymentRequest
import com.elroren.domain.commerce.toNativePayRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun executePointsPurchase(
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    sku: CreditTopUpSku,
    channel: SubscriptionPurchaseChannel,
    paymentScopeController: CommercePaymentScopeController,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    shouldRequestBalanceCheck: Boolean,
    pointsDetailModalOpen: Boolean,
    modalSource: CreditBalanceSource,
    attribution: PointsUsageAttribution,
    stateCallbacks: PointsPurchaseStateCallbacks,
    refreshCallbacks: PointsPurchaseRefreshCallbacks,
    trackSubscriptionAction: suspend (PointsSubscriptionActionEvent) -> Unit,
    showText: (String) -> Unit,
    showError: (String) -> Unit,
    logInfo: (String) -> Unit,
    logWarn: (String) -> Unit
) {
    // An earlier attempt that still has a published cancel request has its platform payment
    // cancelled and the request cleared. With none published, the scope is invalidated instead.
    // Only then is this attempt's token captured.
    val previousCancelRequest = stateCallbacks.activeCancelRequest()
    if (previousCancelRequest != null) {
        paymentScopeController.cancel(previousCancelRequest)
        stateCallbacks.updateActiveCancelRequest(null)
    } else {
        paymentScopeController.invalidate()
    }
    // The token's attemptId keys this attempt's loading marker, logs and diagnostic identity;
    // isCurrent(token) decides whether this attempt may still touch the UI.
    val token = paymentScopeController.capture()
    var activePaymentCancelRequest: PaymentResultCancelRequest? = null

    // Cancels this attempt's own open payment, if any, and clears the local copy. The shared slot
    // is cleared only while it still holds this exact request, so a newer attempt's request is
    // never wiped.
    suspend fun cancelActivePayment() {
        val request = activePaymentCancelRequest ?: return
        paymentScopeController.cancelPlatformPayment(request)
        activePaymentCancelRequest = null
        if (stateCallbacks.activeCancelRequest() == request) {
            stateCallbacks.updateActiveCancelRequest(null)
        }
    }

    try {
        if (!paymentScopeController.isCurrent(token)) return
        // Marks this attempt as creating an order; the finally block clears the mark only if no
        // later attempt has replaced it.
        stateCallbacks.updateCreatingOrderAttemptId(token.attemptId)
        logInfo(
            "[PointsPurchase] create_order_start " +
                "attemptId=${token.attemptId} " +
                "goodsId=${sku.goodsId} " +
                "channel=$channel"
        )
        // Result.onFailure and onSuccess are inline, so the suspend calls inside them are allowed
        // and the early exits use return@onSuccess.
        commerceRepository.createCreditChargeOrder(
            goodsId = sku.goodsId,
            channel = channel,
            accountScope = CreditChargeAccountScope.Personal
        ).onFailure { error ->
                logWarn(
                    "[PointsPurchase] create_order_failed " +
                        "attemptId=${token.attemptId} " +
                        "goodsId=${sku.goodsId} " +
                        "error=${error.message.orEmpty()}"
                )
                // A failed order creation is always logged, but the error is shown only while this
                // attempt is still current.
                if (paymentScopeController.isCurrent(token)) {
                    showError(error.message ?: "积分订单创建失败")
                }
            }
            .onSuccess { order ->
            if (!paymentScopeController.isCurrent(token)) return@onSuccess
            logInfo(
                "[PointsPurchase] create_order_success " +
                    "attemptId=${token.attemptId} " +
                    "orderId=${order.orderId}"
            )
            // The trace id joins both generations and the attempt id; for example
            // paymentGeneration 3, repositoryGeneration 1 and attemptId 7 give
            // "points-purchase-3-1-7".
            val diagnosticIdentity = CommercePaymentDiagnosticIdentity(
                paymentTraceId = "points-purchase-${token.scope.paymentGeneration}-" +
                    "${token.scope.repositoryGeneration}-${token.attemptId}",
                attemptId = token.attemptId,
                paymentGeneration = token.scope.paymentGeneration,
                repositoryGeneration = token.scope.repositoryGeneration,
                source = POINTS_PAYMENT_DIAGNOSTIC_SOURCE
            )
            // The cancel request is published before the suspending user lookup. If anything after
            // this point throws or returns early, the finally block can still cancel the payment
            // for this order.
            activePaymentCancelRequest = channel.toCreditPaymentResultCancelRequest(
                expectedProductId = order.iapProductId,
                orderId = order.orderId,
                diagnosticIdentity = diagnosticIdentity
            )
            stateCallbacks.updateActiveCancelRequest(activePaymentCancelRequest)
            // The cached user id is preferred; otherwise it is fetched without forcing a refresh,
            // and a failed fetch yields an empty id. The id is only passed into the IAP request.
            val userId = authRepository.cachedUserInfo?.userId
                ?: authRepository.getUserInfo(forceRefresh = false).getOrNull()?.userId.orEmpty()
            // The user lookup may suspend, so currency is checked again, and a stale attempt
            // cancels its payment before leaving.
            if (!paymentScopeController.isCurrent(token)) {
                cancelActivePayment()
                return@onSuccess
            }
            // The callbacks passed below close over the token, so each refresh re-checks currency
            // before writing state.
            runCreditChargePaymentChain(
                sku = sku,
                order = order,
                channel = channel,
                userId = userId,
                attemptId = token.attemptId,
                diagnosticIdentity = diagnosticIdentity,
                launchNativePay = launchNativePay,
                startIapPayment = startIapPayment,
                awaitPaymentResult = awaitPaymentResult,
                getOrderStatus = { orderId ->
                    commerceRepository.getSubscriptionOrderStatus(orderId)
                },
                isCurrentPayment = { paymentScopeController.isCurrent(token) },
                onActivePaymentCancelRequest = { request ->
                    val previousRequest = activePaymentCancelRequest
                    activePaymentCancelRequest = request
                    if (request != null || stateCallbacks.activeCancelRequest() == previousRequest) {
                        // A non-null request is always published. A null only clears the shared
                        // slot while it still holds this attempt's previous request, which leaves
                        // a newer attempt's request in place.
                        stateCallbacks.updateActiveCancelRequest(request)
                    }
                },
                cancelStalePayment = { request ->
                    paymentScopeController.cancelPlatformPayment(request)
                },
                trackPaySuccess = {
                    trackSubscriptionAction(
                        pointsSubscriptionActionEvent(
                            action = "pay_success",
                            subscriptionType = "person",
                            component = "points_plan",
                            componentTitle = sku.quantity,
                            attribution = attribution,
                            subscriptionId = sku.goodsId,
                            orderId = order.orderId
                        )
                    )
                },
                refreshSubscriptionState = {
                    commerceRepository.refreshCommerceSubscriptionSnapshot()
                        .onSuccess { snapshot ->
                            if (paymentScopeController.isCurrent(token)) {
                                // The snapshot's top-level balance wins; the balance inside
                                // subscriptionDetail is used only when it is null.
                                // A snapshot without a detail leaves the subscription state as it is.
                                snapshot.subscriptionDetail?.let { detail ->
                                    refreshCallbacks.updateSubscriptionState(
                                        detail,
                                        snapshot.creditBalance ?: detail.creditBalance
                                    )
                                }
                            }
                        }
                },
                refreshCreditState = {
                    if (shouldRequestBalanceCheck) {
                        // The balance check runs only when requested, and a failed check is
                        // published as Error.
                        commerceRepository.checkCreditBalance(
                            PointsUsageBalanceCheckTarget
                        )
                            .onSuccess {
                                if (paymentScopeController.isCurrent(token)) {
                                    refreshCallbacks.updateCreditBalanceCheck(it)
                                }
                            }
                            .onFailure {
                                if (paymentScopeController.isCurrent(token)) {
                                    refreshCallbacks.updateCreditBalanceCheck(CreditBalanceCheckResult.Error)
                                }
                            }
                    } else if (paymentScopeController.isCurrent(token)) {
                        // When no balance check is requested, Error is still published for a
                        // current attempt, so the balance state is always overwritten after a paid
                        // order.
                        refreshCallbacks.updateCreditBalanceCheck(CreditBalanceCheckResult.Error)
                    }
                    if (pointsDetailModalOpen) {
                        // The detail page is reloaded only while its modal is open; a failed load
                        // leaves the page unchanged.
                        commerceRepository.getCreditBalanceDetailPage(modalSource)
                            .onSuccess {
                                if (paymentScopeController.isCurrent(token)) {
                                    refreshCallbacks.updateDetailPage(it)
                                }
                            }
                    }
                },
                showText = showText,
                logInfo = logInfo,
                logWarn = logWarn
            )
            }
    } catch (error: CancellationException) {
        // Cancellation is logged and rethrown so the coroutine still ends as cancelled. Every
        // other failure is turned into an error message below.
        logWarn("[PointsPurchase] cancelled attemptId=${token.attemptId}")
        throw error
    } catch (error: Throwable) {
        logWarn(
            "[PointsPurchase] unexpected_failure " +
                "attemptId=${token.attemptId} " +
                "error=${error.message.orEmpty()}"
        )
        // Only a current attempt reports the failure, with a fallback text when the error has no
        // message.
        if (paymentScopeController.isCurrent(token)) {
            showError(error.message ?: "积分购买失败")
        }
    } finally {
        // A payment left open by any exit path is cancelled even if the caller was cancelled.
        if (activePaymentCancelRequest != null) {
            withContext(NonCancellable) {
                cancelActivePayment()
            }
        }
        // The loading mark is cleared only if it still belongs to this attempt. The log records
        // whether the attempt was still current when it finished.
        if (stateCallbacks.creatingOrderAttemptId() == token.attemptId) {
            stateCallbacks.updateCreatingOrderAttemptId(null)
            logInfo(
                "[PointsPurchase] loading_state_cleared " +
                    "attemptId=${token.attemptId} " +
                    "current=${paymentScopeController.isCurrent(token)}"
            )
        }
    }
}

/**
 * Builds the request that matches the channel and starts the payment; the IAP request is the only
 * one that takes the user id. Cancellation is rethrown, because the Throwable catch would
 * otherwise swallow it. Any other failure becomes Failed, using the error message or a fallback
 * text.
 */
private suspend fun CreditChargeOrderResult.launchCreditPayment(
    channel: SubscriptionPurchaseChannel,
    userId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult,
): CommercePaymentLaunchResult {
    return try {
        when (channel) {
            SubscriptionPurchaseChannel.NativePay ->
                launchNativePay(this.toNativePayRequest(diagnosticIdentity))
            SubscriptionPurchaseChannel.Iap ->
                startIapPayment(this.toIapPaymentRequest(userId, diagnosticIdentity))
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        CommercePaymentLaunchResult.Failed(error.message ?: "支付参数异常")
    }
}

private suspend fun CommercePaymentLaunchResult.awaitCreditPaymentResult(
    channel: SubscriptionPurchaseChannel,
    expectedProductId: String,
    orderId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult
): CommercePaymentResult {
    // A launch that did not start skips waiting and yields Unavailable. Unless the launch failed,
    // Unavailable still triggers order polling, so a server-side result can still be picked up.
    if (this != CommercePaymentLaunchResult.Started) {
        return CommercePaymentResult.Unavailable()
    }
    // The wait request copies every field of the diagnostic identity and the same channel mapping
    // that toCreditPaymentResultCancelRequest uses, so the wait and cancel requests for an order
    // carry the same identity.
    return awaitPaymentResult(
        PaymentResultWaitRequest(
            channel = when (channel) {
                SubscriptionPurchaseChannel.NativePay -> PaymentResultChannel.NativePay
                SubscriptionPurchaseChannel.Iap -> PaymentResultChannel.Iap
            },
            expectedProductId = expectedProductId,
            orderId = orderId,
            attemptId = diagnosticIdentity.attemptId,
            paymentTraceId = diagnosticIdentity.paymentTraceId,
            paymentGeneration = diagnosticIdentity.paymentGeneration,
            repositoryGeneration = diagnosticIdentity.repositoryGeneration,
            source = diagnosticIdentity.source
        )
    )
}

/**
 * Maps the purchase channel onto the result channel and combines it with the order and diagnostic
 * fields into a cancel request.
 */
private fun SubscriptionPurchaseChannel.toCreditPaymentResultCancelRequest(
    expectedProductId: String,
    orderId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity
): PaymentResultCancelRequest = PaymentResultCancelRequest(
    channel = when (this) {
        SubscriptionPurchaseChannel.NativePay -> PaymentResultChannel.NativePay
        SubscriptionPurchaseChannel.Iap -> PaymentResultChannel.Iap
    },
    expectedProductId = expectedProductId,
    orderId = orderId,
    attemptId = diagnosticIdentity.attemptId,
    paymentTraceId = diagnosticIdentity.paymentTraceId,
    paymentGeneration = diagnosticIdentity.paymentGeneration,
    repositoryGeneration = diagnosticIdentity.repositoryGeneration,
    source = diagnosticIdentity.source
)

/**
 * Success, ShowCounter, Processing and Unavailable lead to polling the order; Canceled, Failed and
 * Unknown do not.
 */
private fun CommercePaymentResult.shouldPollCreditOrder(): Boolean = when (this) {
    is CommercePaymentResult.Success,
    is CommercePaymentResult.ShowCounter,
    is CommercePaymentResult.Processing,
    is CommercePaymentResult.Unavailable -> true
    else -> false
}

suspend fun runCreditChargePaymentChain(
    sku: CreditTopUpSku,
    order: CreditChargeOrderResult,
    channel: SubscriptionPurchaseChannel,
    userId: String,
    attemptId: Long = 0L,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity =
        CommercePaymentDiagnosticIdentity(attemptId = attemptId),
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    pollDelay: suspend (Long) -> Unit = { delay(it) },
    isCurrentPayment: () -> Boolean,
    onActivePaymentCancelRequest: (PaymentResultCancelRequest?) -> Unit = {},
    cancelStalePayment: suspend (PaymentResultCancelRequest) -> Unit = {},
    trackPaySuccess: suspend () -> Unit,
    refreshSubscriptionState: suspend () -> Unit = {},
    refreshCreditState: suspend () -> Unit,
    showText: (String) -> Unit,
    logInfo: (String) -> Unit = {},
    logWarn: (String) -> Unit = {}
) {
    // attemptId overrides whatever the caller's identity holds, so the cancel and wait requests
    // always carry this attempt's id.
    val activeDiagnosticIdentity = diagnosticIdentity.copy(attemptId = attemptId)
    val cancelRequest = channel.toCreditPaymentResultCancelRequest(
        expectedProductId = order.iapProductId,
        orderId = order.orderId,
        diagnosticIdentity = activeDiagnosticIdentity
    )
    // The request is published before launching, so a caller that cleans up on exit can cancel a
    // payment that throws or is interrupted mid-launch.
    onActivePaymentCancelRequest(cancelRequest)

    // When the attempt is already stale, the request is withdrawn and the platform payment for
    // this order is cancelled without launching it.
    if (!isCurrentPayment()) {
        logWarn(
            "[PointsPurchase] stale_before_launch " +
                "attemptId=$attemptId orderId=${order.orderId}"
        )
        onActivePaymentCancelRequest(null)
        cancelStalePayment(cancelRequest)
        return
    }
    val launchResult = order.launchCreditPayment(
        channel = channel,
        userId = userId,
        diagnosticIdentity = diagnosticIdentity,
        launchNativePay = launchNativePay,
        startIapPayment = startIapPayment
    )
    logInfo(
        "[PointsPurchase] payment_launched " +
            "attemptId=$attemptId " +
            "orderId=${order.orderId} " +
            "result=$launchResult"
    )
    // Launching may suspend for a long time, so currency is checked again; a stale attempt cancels
    // the payment it just started.
    if (!isCurrentPayment()) {
        logWarn(
            "[PointsPurchase] stale_after_launch " +
                "attemptId=$attemptId orderId=${order.orderId}"
        )
        onActivePaymentCancelRequest(null)
        cancelStalePayment(cancelRequest)
        return
    }
    val paymentResult = launchResult.awaitCreditPaymentResult(
        channel = channel,
        expectedProductId = order.iapProductId,
        orderId = order.orderId,
        diagnosticIdentity = activeDiagnosticIdentity,
        awaitPaymentResult = awaitPaymentResult
    )
    logInfo(
        "[PointsPurchase] payment_result " +
            "attemptId=$attemptId " +
            "orderId=${order.orderId} " +
            "result=$paymentResult"
    )
    // The payment has reported a result, so the request is withdrawn. From here, neither a stale
    // exit nor the caller's cleanup cancels it.
    onActivePaymentCancelRequest(null)
    // A stale attempt after the result only logs and returns; the payment itself is left alone.
    if (!isCurrentPayment()) {
        logWarn(
            "[PointsPurchase] stale_after_result " +
                "attemptId=$attemptId orderId=${order.orderId}"
        )
        return
    }
    // A blank order id, a failed launch or a non-polling result gives a null status, and the
    // message then falls back to the launch and result texts.
    val orderStatus = if (
        order.orderId.isBlank() ||
        launchResult is CommercePaymentLaunchResult.Failed ||
        !paymentResult.shouldPollCreditOrder()
    ) {
        null
    } else {
        // Polling stops early and returns null if the attempt goes stale between requests.
        pollCreditOrderStatus(
            getOrderStatus = getOrderStatus,
            orderId = order.orderId,
            isCurrentPayment = isCurrentPayment,
            delayMillis = pollDelay
        )
    }
    logInfo(
        "[PointsPurchase] order_status " +
            "attemptId=$attemptId " +
            "orderId=${order.orderId} " +
            "status=$orderStatus"
    )
    // Currency is re-checked between every suspending step, so a superseded attempt stops before
    // tracking, refreshing or showing text.
    if (!isCurrentPayment()) return
    // Tracking follows the platform result, not the order status. pay_success can therefore fire
    // even when polling ends Pending, but the refresh below needs Success.
    if (paymentResult == CommercePaymentResult.Success) {
        trackPaySuccess()
    }
    if (!isCurrentPayment()) return
    refreshCommerceStateIfPaymentSuccessful(orderStatus) {
        // The labelled returns leave only the refresh block; the currency check after it still
        // runs.
        if (!isCurrentPayment()) return@refreshCommerceStateIfPaymentSuccessful
        refreshSubscriptionState()
        if (!isCurrentPayment()) return@refreshCommerceStateIfPaymentSuccessful
        refreshCreditState()
    }
    if (!isCurrentPayment()) return
    showText(
        creditChargeMessage(
            sku = sku,
            orderStatus = orderStatus,
            launchResult = launchResult,
            paymentResult = paymentResult
        )
    )
}

/**
 * Used as the source of every diagnostic identity built by executePointsPurchase.
 */
const val POINTS_PAYMENT_DIAGNOSTIC_SOURCE = "points_purchase"

/**
 * With 10 polls and a 3 s wait between them, the wait before giving up is at most 27 s, plus the
 * time of the status calls themselves.
 */
private const val CreditOrderPollIntervalMillis = 3_000L

private const val CreditOrderPollMaxCount = 10

private suspend fun pollCreditOrderStatus(
    getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    orderId: String,
    isCurrentPayment: () -> Boolean = { true },
    delayMillis: suspend (Long) -> Unit = { delay(it) }
): SubscriptionPurchaseOrderStatus? {
    // Each round checks currency before and after the status call. A failed call gives a null
    // status, which counts as non-terminal, so polling continues.
    repeat(CreditOrderPollMaxCount) { index ->
        if (!isCurrentPayment()) return null
        getOrderStatus(orderId).getOrNull().let { status ->
            if (!isCurrentPayment()) return null
            // Success and Closed end polling at once; Pending and Unknown keep it going.
            if (
                status == SubscriptionPurchaseOrderStatus.Success ||
                status == SubscriptionPurchaseOrderStatus.Closed
            ) {
                return status
            }
            // No wait follows the last round, so 10 rounds include 9 waits.
            if (index != CreditOrderPollMaxCount - 1) {
                delayMillis(CreditOrderPollIntervalMillis)
            }
        }
    }
    // Pending after every round is used up, as distinct from null, which means the order was never
    // polled or the attempt went stale.
    return SubscriptionPurchaseOrderStatus.Pending
}

// The refresh runs only once the order is known to be paid; inline so the block may suspend.
private inline fun refreshCommerceStateIfPaymentSuccessful(
    orderStatus: SubscriptionPurchaseOrderStatus?,
    refresh: () -> Unit,
) {
    if (orderStatus == SubscriptionPurchaseOrderStatus.Success) refresh()
}

/**
 * A known order status gives its own text. Unknown or null fall back to the launch text followed
 * by the result text. For example, a quantity of 100 with Success gives "+100 积分 购买成功".
 */
private fun creditChargeMessage(
    sku: CreditTopUpSku,
    orderStatus: SubscriptionPurchaseOrderStatus?,
    launchResult: CommercePaymentLaunchResult,
    paymentResult: CommercePaymentResult
): String {
    val statusText = when (orderStatus) {
        SubscriptionPurchaseOrderStatus.Success -> "购买成功"
        SubscriptionPurchaseOrderStatus.Closed -> "订单已关闭"
        SubscriptionPurchaseOrderStatus.Pending -> "等待支付"
        SubscriptionPurchaseOrderStatus.Unknown,
        null -> "${launchResult.creditLaunchText()}${paymentResult.creditResultText()}"
    }
    return "+${sku.quantity} 积分 ${statusText}".trim()
}

/**
 * The creating state wins over everything else; otherwise the price is appended only when the
 * selected SKU has a non-blank price text, and a null SKU gets the plain label.
 */
fun creditTopUpBuyButtonText(
    selectedSku: CreditTopUpSku?,
    creatingOrder: Boolean
): String {
    return when {
        creatingOrder -> "购买中"
        selectedSku?.priceText?.isNotBlank() == true -> "立即购买${selectedSku.priceText}"
        else -> "立即购买"
    }
}

/**
 * Gives the first half of the fallback message; every branch returns non-empty text.
 */
private fun CommercePaymentLaunchResult.creditLaunchText(): String {
    return when (this) {
        CommercePaymentLaunchResult.Started -> "已拉起收银台"
        is CommercePaymentLaunchResult.Unavailable -> "支付参数已就绪"
        is CommercePaymentLaunchResult.Failed -> "支付拉起失败"
    }
}

/**
 * Unavailable, and Unknown with a blank code, give empty text, so the fallback message then shows
 * only the launch text; any other Unknown code is shown after a fixed prefix.
 */
private fun CommercePaymentResult.creditResultText(): String {
    return when (this) {
        CommercePaymentResult.Success -> "支付回调成功"
        CommercePaymentResult.ShowCounter -> "收银台已展示"
        CommercePaymentResult.Processing -> "支付处理中"
        CommercePaymentResult.Canceled -> "支付已取消"
        is CommercePaymentResult.Failed -> "支付失败"
        is CommercePaymentResult.Unavailable -> ""
        is CommercePaymentResult.Unknown -> if (code.isBlank()) "" else "支付结果 $code"
    }
}
