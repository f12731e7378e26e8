/*
 * Runs one storage-expansion purchase: it records the current capacity, creates an order, launches
 * payment through the NativePay or IAP channel, waits for the payment result, then polls capacity
 * and order status until the capacity rises, the order closes or time runs out. A payment scope
 * token is captured at the start and checked after each suspending step, so a purchase whose scope
 * is no longer current ends as Stale rather than acting on old state. The cancel request is built
 * before launch and shared with the finally block, which cancels the platform payment if no result
 * was observed. The polling helper can be called on its own with custom limits.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommercePaymentDiagnosticIdentity
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScope
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.StorageExpansionSku
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus
import com.elroren.domain.commerce.toIapPaymentRequest
import com.elroren.domain.commerce.toNativePayRequest

import java.util.concurrent.CancellationException

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Passed in the wait request as the time limit for awaiting the payment result.
 */
internal const val STORAGE_EXPANSION_PAYMENT_TIMEOUT_MILLIS = 120_000L
internal const val STORAGE_EXPANSION_POLL_INTERVAL_MILLIS = 3_000L
internal const val STORAGE_EXPANSION_MAX_POLL_DURATION_MILLIS = 5 * 60_000L
/**
 * 100 polls spaced 3 s apart span about 300 s, close to the five-minute duration cap, so whichever
 * limit is reached first ends polling.
 */
internal const val STORAGE_EXPANSION_MAX_POLL_COUNT = 100
/**
 * Becomes the source field of the diagnostic identity and so of the cancel and wait requests.
 */
internal const val STORAGE_EXPANSION_PAYMENT_DIAGNOSTIC_SOURCE =
    "storage_expansion_purchase"

/**
 * Maps every outcome to a StorageExpansionPurchaseResult: scope loss gives Stale, a rejected
 * launch or failed payment gives Failed, user cancellation gives Canceled, and polling gives
 * Expanded, Closed, Stale or Pending. Any non-cancellation exception becomes Failed with its
 * message.
 */
internal suspend fun executeStorageExpansionPurchase(
    sku: StorageExpansionSku,
    userId: String,
    channel: SubscriptionPurchaseChannel,
    expectedPaymentScope: CommercePaymentScope,
    paymentScopeController: CommercePaymentScopeController,
    getCapacityMb: suspend () -> Result<Double>,
    createOrder: suspend (String, SubscriptionPurchaseChannel) -> Result<StorageExpansionOrderResult>,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    nowMillis: () -> Long,
    onPollingStarted: () -> Unit = {},
    onPoll: (Int, Int) -> Unit = { _, _ -> },
    pollDelay: suspend (Long) -> Unit = { delay(it) },
    logInfo: (String) -> Unit = {},
    logWarn: (String) -> Unit = {}
): StorageExpansionPurchaseResult {
    // The controller is invalidated before capturing, and a null token means the expected scope
    // cannot be captured, so the purchase stops as Stale without doing anything.
    paymentScopeController.invalidate()
    val paymentScopeToken = paymentScopeController.capture(expectedPaymentScope)
        ?: return StorageExpansionPurchaseResult.Stale
    // Both vars are read in the finally block, so they must be assigned before any step that may
    // throw.
    var paymentCancelRequest: PaymentResultCancelRequest? = null
    var paymentResultObserved = false

    return try {
        logInfo("[StorageExpansionPurchase] create_order_start goodsId=${sku.goodsId} channel=$channel")
        if (!paymentScopeController.isCurrent(paymentScopeToken)) {
            return StorageExpansionPurchaseResult.Stale
        }
        // The capacity read before purchase is the baseline that polling compares against; a
        // failed read throws into the generic catch and yields Failed.
        val capacityBeforePurchase = getCapacityMb().getOrThrow()
        if (!paymentScopeController.isCurrent(paymentScopeToken)) {
            return StorageExpansionPurchaseResult.Stale
        }
        // A failed order creation is logged here, then getOrThrow rethrows it so the outer catch
        // turns it into Failed.
        val createdOrder = createOrder(sku.goodsId, channel).onFailure {
            logWarn(
                "[StorageExpansionPurchase] create_order_failed " +
                    "goodsId=${sku.goodsId} channel=$channel error=${it.message.orEmpty()}"
            )
        }.getOrThrow()
        logInfo(
            "[StorageExpansionPurchase] create_order_success " +
                "orderId=${createdOrder.orderId} goodsId=${sku.goodsId}"
        )
        if (!paymentScopeController.isCurrent(paymentScopeToken)) {
            logWarn("[StorageExpansionPurchase] stale_before_launch orderId=${createdOrder.orderId}")
            return StorageExpansionPurchaseResult.Stale
        }

        // The trace id joins the generations and attempt id, e.g. payment generation 3, repository
        // generation 7 and attempt a1 give storage-expansion-3-7-a1.
        val diagnosticIdentity = CommercePaymentDiagnosticIdentity(
            paymentTraceId = "storage-expansion-" +
                "${paymentScopeToken.scope.paymentGeneration}-" +
                "${paymentScopeToken.scope.repositoryGeneration}-" +
                paymentScopeToken.attemptId,
            attemptId = paymentScopeToken.attemptId,
            paymentGeneration = paymentScopeToken.scope.paymentGeneration,
            repositoryGeneration = paymentScopeToken.scope.repositoryGeneration,
            source = STORAGE_EXPANSION_PAYMENT_DIAGNOSTIC_SOURCE
        )
        // Assigned before launching so that if launch or waiting throws or is cancelled, the
        // finally block still has a request to cancel the platform payment with.
        paymentCancelRequest = storageExpansionCancelRequest(
            channel = channel,
            order = createdOrder,
            diagnosticIdentity = diagnosticIdentity
        )
        val launchResult = createdOrder.launchStorageExpansionPayment(
            channel = channel,
            userId = userId,
            diagnosticIdentity = diagnosticIdentity,
            launchNativePay = launchNativePay,
            startIapPayment = startIapPayment
        )
        logInfo(
            "[StorageExpansionPurchase] payment_launched " +
                "orderId=${createdOrder.orderId} channel=$channel result=$launchResult"
        )
        // A launch that did not start returns Failed with the launch reason; the Started branch of
        // the when is there because the when must cover every case.
        if (launchResult != CommercePaymentLaunchResult.Started) {
            logWarn(
                "[StorageExpansionPurchase] payment_launch_rejected " +
                    "orderId=${createdOrder.orderId} channel=$channel result=$launchResult"
            )
            return StorageExpansionPurchaseResult.Failed(
                when (launchResult) {
                    is CommercePaymentLaunchResult.Failed -> launchResult.reason
                    is CommercePaymentLaunchResult.Unavailable -> launchResult.reason
                    CommercePaymentLaunchResult.Started -> "支付拉起失败"
                }
            )
        }

        if (!paymentScopeController.isCurrent(paymentScopeToken)) {
            logWarn("[StorageExpansionPurchase] stale_after_launch orderId=${createdOrder.orderId}")
            return StorageExpansionPurchaseResult.Stale
        }
        // The wait request reuses the cancel request's fields so both refer to the same channel,
        // product, order and attempt.
        val paymentWaitRequest = PaymentResultWaitRequest(
            paymentCancelRequest.channel,
            paymentCancelRequest.expectedProductId,
            paymentCancelRequest.orderId,
            paymentCancelRequest.attemptId,
            paymentCancelRequest.paymentTraceId,
            STORAGE_EXPANSION_PAYMENT_TIMEOUT_MILLIS,
            true,
            paymentCancelRequest.paymentGeneration,
            paymentCancelRequest.repositoryGeneration,
            paymentCancelRequest.source
        )
        val paymentResult = awaitPaymentResult(paymentWaitRequest)
        // Set only once awaiting returns; if awaiting throws or is cancelled, the flag stays false
        // and the finally block cancels the platform payment.
        paymentResultObserved = true
        logInfo(
            "[StorageExpansionPurchase] payment_result " +
                "orderId=${createdOrder.orderId} result=$paymentResult"
        )
        if (!paymentScopeController.isCurrent(paymentScopeToken)) {
            logWarn("[StorageExpansionPurchase] stale_after_result orderId=${createdOrder.orderId}")
            return StorageExpansionPurchaseResult.Stale
        }
        // Success, Processing and ShowCounter all continue to polling, because fulfilment is
        // judged by capacity and order status, not by the payment result alone.
        when (paymentResult) {
            CommercePaymentResult.Success,
            CommercePaymentResult.Processing,
            CommercePaymentResult.ShowCounter -> Unit

            CommercePaymentResult.Canceled -> {
                logWarn("[StorageExpansionPurchase] payment_canceled orderId=${createdOrder.orderId}")
                return StorageExpansionPurchaseResult.Canceled
            }

            is CommercePaymentResult.Failed -> {
                logWarn(
                    "[StorageExpansionPurchase] payment_failed " +
                        "orderId=${createdOrder.orderId} reason=${paymentResult.reason}"
                )
                // A blank failure reason is replaced with a fixed fallback message, while an
                // Unavailable reason is passed through unchanged.
                return StorageExpansionPurchaseResult.Failed(
                    paymentResult.reason.ifBlank { "支付失败，请重试" }
                )
            }

            is CommercePaymentResult.Unavailable -> {
                logWarn(
                    "[StorageExpansionPurchase] payment_unavailable " +
                        "orderId=${createdOrder.orderId} reason=${paymentResult.reason}"
                )
                return StorageExpansionPurchaseResult.Failed(paymentResult.reason)
            }

            is CommercePaymentResult.Unknown -> {
                logWarn(
                    "[StorageExpansionPurchase] payment_unknown " +
                        "orderId=${createdOrder.orderId} reason=${paymentResult.reason}"
                )
                return StorageExpansionPurchaseResult.Failed(
                    paymentResult.reason.ifBlank { "支付结果未知，请稍后重试" }
                )
            }
        }

        onPollingStarted()
        // A polling Timeout is reported as Pending, since the payment went through but the
        // expansion has not yet shown up.
        when (val fulfillment = pollStorageExpansionFulfillment(
            orderId = createdOrder.orderId,
            capacityBeforePurchaseMb = capacityBeforePurchase,
            getCapacityMb = getCapacityMb,
            getOrderStatus = getOrderStatus,
            nowMillis = nowMillis,
            isCurrent = { paymentScopeController.isCurrent(paymentScopeToken) },
            onPoll = onPoll,
            pollDelay = pollDelay,
            logInfo = logInfo,
            logWarn = logWarn
        )) {
            is StorageExpansionFulfillmentResult.Expanded -> {
                StorageExpansionPurchaseResult.Expanded(
                    orderId = createdOrder.orderId,
                    expandedCapacityMb = fulfillment.capacityMb
                )
            }

            StorageExpansionFulfillmentResult.Closed ->
                StorageExpansionPurchaseResult.Closed

            StorageExpansionFulfillmentResult.Stale ->
                StorageExpansionPurchaseResult.Stale

            StorageExpansionFulfillmentResult.Timeout ->
                StorageExpansionPurchaseResult.Pending
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        logWarn(
            "[StorageExpansionPurchase] unexpected_error " +
                "goodsId=${sku.goodsId} error=${error.message.orEmpty()}"
        )
        StorageExpansionPurchaseResult.Failed(error.message ?: "云盘扩容购买失败")
    } finally {
        // Copied to a local val so the null check can smart-cast the mutable var.
        val cancelRequest = paymentCancelRequest
        if (!paymentResultObserved && cancelRequest != null) {
            // The payment was set up but its result was never observed, so cancel it on the platform.
            withContext(NonCancellable) {
                paymentScopeController.cancelPlatformPayment(cancelRequest)
            }
        }
    }
}

/**
 * Polls up to maxPollCount times and within maxPollDurationMillis, returning Expanded once
 * capacity exceeds the baseline, Closed when the order closes, Stale when isCurrent turns false,
 * or Timeout otherwise.
 */
internal suspend fun pollStorageExpansionFulfillment(
    orderId: String,
    capacityBeforePurchaseMb: Double,
    getCapacityMb: suspend () -> Result<Double>,
    getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    nowMillis: () -> Long,
    isCurrent: () -> Boolean = { true },
    maxPollCount: Int = STORAGE_EXPANSION_MAX_POLL_COUNT,
    maxPollDurationMillis: Long = STORAGE_EXPANSION_MAX_POLL_DURATION_MILLIS,
    pollIntervalMillis: Long = STORAGE_EXPANSION_POLL_INTERVAL_MILLIS,
    onPoll: (Int, Int) -> Unit = { _, _ -> },
    pollDelay: suspend (Long) -> Unit = { delay(it) },
    logInfo: (String) -> Unit = {},
    logWarn: (String) -> Unit = {}
): StorageExpansionFulfillmentResult {
    // A blank order id throws IllegalArgumentException; when called from the purchase flow this
    // ends up as Failed.
    require(orderId.isNotBlank()) { "云盘扩容订单编号为空" }

    val startTimestamp = nowMillis()
    // A negative poll count is treated as zero, so no poll runs and the result is Timeout.
    repeat(maxPollCount.coerceAtLeast(0)) { index ->
        if (!isCurrent()) {
            logWarn("[StorageExpansionPurchase] poll_stale orderId=$orderId")
            return StorageExpansionFulfillmentResult.Stale
        }
        // Capacity and order status are fetched in parallel for each poll.
        val (capacity, status) = coroutineScope {
            val capacityDeferred = async { getCapacityMb().getOrThrow() }
            val orderStatusDeferred = async { getOrderStatus(orderId).getOrThrow() }
            capacityDeferred.await() to orderStatusDeferred.await()
        }
        // Checked again because the scope may have changed while the fetches were suspended.
        if (!isCurrent()) {
            logWarn("[StorageExpansionPurchase] poll_stale orderId=$orderId")
            return StorageExpansionFulfillmentResult.Stale
        }
        // The poll number passed to onPoll is 1-based.
        onPoll(index + 1, maxPollCount)
        // A capacity increase is checked before Closed, so a poll that sees both reports Expanded.
        if (capacity > capacityBeforePurchaseMb) {
            logInfo(
                "[StorageExpansionPurchase] order_status orderId=$orderId " +
                    "status=expanded polls=${index + 1} capacityMb=$capacity"
            )
            return StorageExpansionFulfillmentResult.Expanded(capacity)
        }
        if (status == SubscriptionPurchaseOrderStatus.Closed) {
            logWarn(
                "[StorageExpansionPurchase] order_status orderId=$orderId " +
                    "status=closed polls=${index + 1}"
            )
            return StorageExpansionFulfillmentResult.Closed
        }
        // Example: with a 300000 ms limit and 298500 ms elapsed, 1500 ms remain, so the next delay
        // is min(3000, 1500) = 1500 and the poll after it times out.
        val elapsedMillis = nowMillis() - startTimestamp
        val remainingMillis = maxPollDurationMillis - elapsedMillis
        if (remainingMillis <= 0L) {
            logWarn(
                "[StorageExpansionPurchase] order_status orderId=$orderId " +
                    "status=timeout polls=${index + 1}"
            )
            return StorageExpansionFulfillmentResult.Timeout
        }
        // No delay follows the last allowed poll, so using up the count returns at once.
        if (index < maxPollCount - 1) {
            pollDelay(minOf(pollIntervalMillis, remainingMillis))
        }
    }

    // Reached only when every poll ran without expansion, closure, staleness or running out of
    // time.
    logWarn(
        "[StorageExpansionPurchase] order_status orderId=$orderId " +
            "status=max_polls_timeout polls=$maxPollCount"
    )
    return StorageExpansionFulfillmentResult.Timeout
}

/**
 * Sends the order to the launcher for the chosen channel; an exception while building or launching
 * the request becomes a Failed launch result, but cancellation is rethrown.
 */
private suspend fun StorageExpansionOrderResult.launchStorageExpansionPayment(
    channel: SubscriptionPurchaseChannel,
    userId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult
): CommercePaymentLaunchResult {
    return try {
        when (channel) {
            SubscriptionPurchaseChannel.NativePay -> {
                launchNativePay(toNativePayRequest(diagnosticIdentity))
            }

            SubscriptionPurchaseChannel.Iap -> {
                startIapPayment(toIapPaymentRequest(userId, diagnosticIdentity))
            }
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        CommercePaymentLaunchResult.Failed(error.message ?: "支付参数异常")
    }
}

/**
 * Maps the purchase channel to the matching result channel; expectedProductId comes from
 * iapProductId for both channels.
 */
private fun storageExpansionCancelRequest(
    channel: SubscriptionPurchaseChannel,
    order: StorageExpansionOrderResult,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity
): PaymentResultCancelRequest =
    PaymentResultCancelRequest(
        channel = when (channel) {
            SubscriptionPurchaseChannel.NativePay -> PaymentResultChannel.NativePay
            SubscriptionPurchaseChannel.Iap -> PaymentResultChannel.Iap
        },
        expectedProductId = order.iapProductId,
        orderId = order.orderId,
        attemptId = diagnosticIdentity.attemptId,
        paymentTraceId = diagnosticIdentity.paymentTraceId,
        paymentGeneration = diagnosticIdentity.paymentGeneration,
        repositoryGeneration = diagnosticIdentity.repositoryGeneration,
        source = diagnosticIdentity.source
    )
