/*
 * Runs a points top-up purchase from start to finish. It creates a credit order, launches native
 * pay or IAP for the platform, and waits for the client payment result. It then polls the server
 * order status until the order succeeds, closes, or stays open. purchase and confirm share one
 * mutex, so the attempt counter and the single pending confirmation are read and written by one
 * call at a time. Each attempt records the account and repository generations when it starts, and
 * ensureCurrent aborts it when either changes. An order still open after polling is stored so that
 * a later confirm call with that order id can check it again.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentDiagnosticIdentity
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommerceRepository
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
import com.elroren.feature.settings.PointsV35TopUpConfirmationResult
import com.elroren.feature.settings.PointsV35TopUpPurchasePort
import com.elroren.feature.settings.PointsV35TopUpPurchaseResult
import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.commerce.CozeIapPaymentRequest
import com.elroren.runtime.commerce.CozeNativePayRequest
import com.elroren.runtime.commerce.CozePaymentDiagnosticIdentity
import com.elroren.runtime.commerce.CozePaymentLaunchResult
import com.elroren.runtime.commerce.CozePaymentLaunchStatus
import com.elroren.runtime.commerce.CozePaymentResult
import com.elroren.runtime.commerce.CozePaymentResultCancelRequest
import com.elroren.runtime.commerce.CozePaymentResultChannel
import com.elroren.runtime.commerce.CozePaymentResultStatus
import com.elroren.runtime.commerce.CozePaymentResultWaitRequest
import com.elroren.runtime.logger.CozeLogLevel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Wait between order status checks. It is used between polls in pollOrderStatus and once before
 * the status check in confirm.
 */
private const val ORDER_POLL_INTERVAL_MILLIS = 3_000L
/**
 * Total status checks per purchase. With a delay only between checks, ten checks take nine 3_000
 * ms waits, about 27 s plus call time.
 */
private const val MAX_ORDER_POLL_ATTEMPTS = 10

internal class CozePointsV35TopUpPurchase(
    private val platform: String,
    private val userIdProvider: () -> String,
    private val accountGenerationProvider: () -> Long,
    private val repositoryGenerationProvider: () -> Long,
    private val dependencies: CozePointsV35TopUpPurchaseDependencies,
) : PointsV35TopUpPurchasePort {
    /**
     * Held for the whole of purchase and confirm, so the two never overlap and nextAttemptId and
     * pendingConfirmation need no other guard.
     */
    private val operationMutex = Mutex()
    /**
     * Pre-incremented under the lock, so the first attempt gets id 1 and each later attempt gets
     * the next number.
     */
    private var nextAttemptId = 0L
    /**
     * Holds at most one open order. A successful purchase or a success or close seen by confirm
     * clears it, and a new purchase that ends awaiting confirmation replaces it.
     */
    private var pendingConfirmation: PointsV35TopUpPendingConfirmation? = null

    override suspend fun purchase(
        sku: CreditTopUpSku,
        request: PointsV35TopUpRequest,
    ): Result<PointsV35TopUpPurchaseResult> = operationMutex.withLock {
        // The id feeds the payment trace id and the diagnostic identity, which tells
        // concurrent-looking retries apart in logs.
        val attemptId = ++nextAttemptId
        executePurchase(sku, request, attemptId)
    }

    /**
     * Checks a previously stored open order once more. Each call waits one poll interval, then
     * makes a single status check rather than a full polling loop.
     */
    override suspend fun confirm(orderId: String): Result<PointsV35TopUpConfirmationResult> = operationMutex.withLock {
        val pending = pendingConfirmation
        // Only the most recently stored order can be confirmed. An older or mistyped order id
        // fails as OrderUnknown, and the stored one is left untouched.
        if (pending == null || pending.orderId != orderId) {
            return@withLock failureConfirmation(
                reason = CozePointsV35TopUpFailureReason.OrderUnknown,
                message = "Unknown pending points top-up order",
                orderId = orderId,
            )
        }
        try {
            dependencies.pollDelay(ORDER_POLL_INTERVAL_MILLIS)
            // The stored attempt keeps its original generations, so an account or repository
            // switch since the purchase makes this throw StaleScope. The generic catch below turns
            // that into a failed Result, and the pending confirmation is kept.
            ensureCurrent(pending.attempt)
            val status = dependencies.getOrderStatus(orderId).getOrElse { cause ->
                if (cause is CancellationException) throw cause
                // A failed status lookup is returned as is and leaves the pending confirmation in
                // place, so the caller can try confirm again.
                return@withLock Result.failure(cause)
            }
            ensureCurrent(pending.attempt)
            when (status) {
                SubscriptionPurchaseOrderStatus.Success -> {
                    // Cleared before the refresh work, so even if a refresh step later throws
                    // StaleScope the order cannot be confirmed twice.
                    pendingConfirmation = null
                    completeSuccessfulPurchase(orderId, pending.attempt)
                        .map<PointsV35TopUpConfirmationResult, PointsV35TopUpPurchaseResult> {
                            PointsV35TopUpConfirmationResult.Confirmed
                        }
                }

                SubscriptionPurchaseOrderStatus.Closed -> {
                    pendingConfirmation = null
                    failureConfirmation(
                        reason = CozePointsV35TopUpFailureReason.OrderClosed,
                        message = "Points top-up order was closed",
                        orderId = orderId,
                    )
                }

                // Still open: the order stays pending so a further confirm call can check it
                // again.
                SubscriptionPurchaseOrderStatus.Pending,
                SubscriptionPurchaseOrderStatus.Unknown,
                -> Result.success(PointsV35TopUpConfirmationResult.AwaitingConfirmation)
            }
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            Result.failure(cause)
        }
    }

    /**
     * Runs one purchase attempt. Expected payment outcomes come back as failed Results carrying
     * CozePointsV35TopUpPurchaseException with a reason. Thrown errors are caught at the end; for
     * those, a registered payment-result cancel is issued once before the error is returned or
     * rethrown.
     */
    private suspend fun executePurchase(
        sku: CreditTopUpSku,
        request: PointsV35TopUpRequest,
        attemptId: Long,
    ): Result<PointsV35TopUpPurchaseResult> {
        // The generations are read once here. Every later ensureCurrent compares the live
        // providers against these saved values.
        val attempt = PointsV35TopUpAttempt(
            attemptId = attemptId,
            scope = PointsV35TopUpScope(
                accountGeneration = accountGenerationProvider(),
                repositoryGeneration = repositoryGenerationProvider(),
            ),
        )
        return try {
            ensureCurrent(attempt)
            // Decided from the platform string before any order exists, so an unsupported platform
            // fails without creating an order or needing a cancel.
            val channel = platform.toPointsV35PurchaseChannel()
                ?: return failure(
                    reason = CozePointsV35TopUpFailureReason.UnsupportedPlatform,
                    message = "Unsupported points top-up platform: ${platform.trim()}",
                )
            // getOrThrow lets a failed order creation reach the generic catch. The account scope
            // mapping can also throw there when an organization request has a blank enterprise id.
            // At this point no cancel request exists yet, so nothing is cancelled.
            val order = dependencies.createCreditOrder(
                sku.goodsId,
                channel,
                request.toCreditChargeAccountScope(),
            ).getOrThrow()
            // For example, account generation 4, repository generation 7 and attempt 2 give
            // "points-v35-4-7-2".
            val traceId = attempt.paymentTraceId()
            val diagnosticIdentity = CommercePaymentDiagnosticIdentity(
                paymentTraceId = traceId,
                attemptId = attemptId,
                paymentGeneration = attempt.scope.accountGeneration,
                repositoryGeneration = attempt.scope.repositoryGeneration,
                source = "points_v35_top_up",
            )
            // Registered before the payment is launched. From this point a stale scope, an error,
            // or a cancellation also cancels the runtime's wait for this payment result.
            attempt.cancelRequest = channel.toRuntimeCancelRequest(
                expectedProductId = order.iapProductId,
                orderId = order.orderId,
                diagnosticIdentity = diagnosticIdentity,
            )
            ensureCurrent(attempt)
            val launch = launchPayment(
                order = order,
                channel = channel,
                attempt = attempt,
                diagnosticIdentity = diagnosticIdentity,
            )
            ensureCurrent(attempt)
            // Launch Unavailable is turned into a payment result with status Unavailable, so it is
            // reported by the Unavailable branch below with the launch reason. Launch Failed
            // returns at once.
            val paymentResult = when (launch.status) {
                CozePaymentLaunchStatus.Started -> {
                    val runtimeChannel = channel.toPaymentResultChannel()
                    val awaitRequest = PaymentResultWaitRequest(
                        channel = runtimeChannel,
                        expectedProductId = order.iapProductId,
                        orderId = order.orderId,
                        attemptId = diagnosticIdentity.attemptId,
                        paymentTraceId = diagnosticIdentity.paymentTraceId,
                        ignoreShowCounter = channel == SubscriptionPurchaseChannel.NativePay,
                        paymentGeneration = diagnosticIdentity.paymentGeneration,
                        repositoryGeneration = diagnosticIdentity.repositoryGeneration,
                        source = diagnosticIdentity.source,
                    ).toPointsV35RuntimeRequest()
                    // The check runs right after the wait returns, so a generation change during
                    // the potentially long wait stops the attempt before polling.
                    dependencies.awaitPaymentResult(awaitRequest, attempt.scope.repositoryGeneration).also {
                        ensureCurrent(attempt)
                    }
                }

                CozePaymentLaunchStatus.Unavailable -> CozePaymentResult(
                    status = CozePaymentResultStatus.Unavailable,
                    reason = launch.reason,
                )

                CozePaymentLaunchStatus.Failed ->
                    return failure(
                        reason = CozePointsV35TopUpFailureReason.PaymentLaunchFailed,
                        message = launch.reason.ifBlank { "Failed to launch points payment" },
                        orderId = order.orderId,
                    )
            }
            // Success, ShowCounter and Processing from the client all defer to the server order
            // status. The client result alone never confirms a purchase, and every other status
            // ends the attempt with its own failure reason.
            val orderOutcome = when (paymentResult.status) {
                CozePaymentResultStatus.Success,
                CozePaymentResultStatus.ShowCounter,
                CozePaymentResultStatus.Processing,
                -> pollOrderStatus(order.orderId, attempt)

                CozePaymentResultStatus.Canceled ->
                    return failure(
                        reason = CozePointsV35TopUpFailureReason.PaymentCanceled,
                        message = paymentResult.reason.ifBlank { "Points payment was canceled" },
                        orderId = order.orderId,
                        paymentResult = paymentResult.toPointsV35DomainResult(),
                    )

                CozePaymentResultStatus.Failed ->
                    return failure(
                        reason = CozePointsV35TopUpFailureReason.PaymentFailed,
                        message = paymentResult.reason.ifBlank { "Points payment failed" },
                        orderId = order.orderId,
                        paymentResult = paymentResult.toPointsV35DomainResult(),
                    )

                CozePaymentResultStatus.Unavailable ->
                    return failure(
                        reason = CozePointsV35TopUpFailureReason.PaymentLaunchUnavailable,
                        message = paymentResult.reason.ifBlank { "Points payment is unavailable" },
                        orderId = order.orderId,
                        paymentResult = paymentResult.toPointsV35DomainResult(),
                    )

                CozePaymentResultStatus.Unknown ->
                    return failure(
                        reason = CozePointsV35TopUpFailureReason.PaymentUnknown,
                        message = paymentResult.reason.ifBlank {
                            paymentResult.code.ifBlank { "Unknown points payment result" }
                        },
                        orderId = order.orderId,
                        paymentResult = paymentResult.toPointsV35DomainResult(),
                    )
            }
            // Success and Closed return directly. Only the AwaitingConfirmation branch reaches the
            // trailing let that wraps the result in success.
            when (orderOutcome) {
                PointsV35TopUpOrderOutcome.Success -> {
                    pendingConfirmation = null
                    return completeSuccessfulPurchase(order.orderId, attempt)
                }

                PointsV35TopUpOrderOutcome.AwaitingConfirmation -> {
                    // Stores the open order with its attempt so that confirm can recheck it under
                    // the same generation rules.
                    pendingConfirmation = PointsV35TopUpPendingConfirmation(
                        orderId = order.orderId,
                        attempt = attempt,
                    )
                    PointsV35TopUpPurchaseResult.AwaitingConfirmation(order.orderId)
                }

                PointsV35TopUpOrderOutcome.Closed ->
                    return failure(
                        reason = CozePointsV35TopUpFailureReason.OrderClosed,
                        message = "Points top-up order was closed",
                        orderId = order.orderId,
                    )
            }.let { Result.success(it) }
        } catch (cause: CancellationException) {
            // The cancel runs in a non-cancellable context. The original cancellation is then
            // rethrown so that the caller's coroutine still ends as cancelled.
            cancelPreservingCancellation(attempt)
            throw cause
        } catch (cause: Throwable) {
            // This also catches the StaleScope exception from ensureCurrent. In that case
            // cancelRequested is already set, so no second cancel is sent.
            cancelAfterUnexpectedFailure(attempt)
            Result.failure(cause)
        }
    }

    /**
     * Starts the platform payment for the created order. The order's own mapping functions build
     * the request with the diagnostic identity, which is then converted to the runtime request
     * type.
     */
    private suspend fun launchPayment(
        order: CreditChargeOrderResult,
        channel: SubscriptionPurchaseChannel,
        attempt: PointsV35TopUpAttempt,
        diagnosticIdentity: CommercePaymentDiagnosticIdentity,
    ): CozePaymentLaunchResult = when (channel) {
        SubscriptionPurchaseChannel.NativePay ->
            dependencies.launchNativePay(
                order.toNativePayRequest(diagnosticIdentity).toPointsV35RuntimeRequest(),
                attempt.scope.repositoryGeneration,
            )

        SubscriptionPurchaseChannel.Iap -> {
            // IAP requests need the user id. A blank id throws from require, and the generic catch
            // in executePurchase turns it into a failed Result after cancelling the registered
            // request.
            val userId = userIdProvider().trim()
            require(userId.isNotBlank()) { "Missing user id for points IAP" }
            dependencies.startIapPayment(
                order.toIapPaymentRequest(userId, diagnosticIdentity).toPointsV35RuntimeRequest(),
                attempt.scope.repositoryGeneration,
            )
        }
    }

    // Polls the order a limited number of times; an order still open afterwards awaits confirmation.
    private suspend fun pollOrderStatus(
        orderId: String,
        attempt: PointsV35TopUpAttempt,
    ): PointsV35TopUpOrderOutcome {
        // Each poll checks the generations both before and after the status call, so a change
        // during the network call is caught at once.
        repeat(MAX_ORDER_POLL_ATTEMPTS) { index ->
            ensureCurrent(attempt)
            // A failed lookup throws out of the loop into executePurchase's catch, so one failed
            // poll fails the attempt rather than being retried.
            val status = dependencies.getOrderStatus(orderId).getOrThrow()
            ensureCurrent(attempt)
            when (status) {
                SubscriptionPurchaseOrderStatus.Success -> return PointsV35TopUpOrderOutcome.Success
                SubscriptionPurchaseOrderStatus.Closed -> return PointsV35TopUpOrderOutcome.Closed
                SubscriptionPurchaseOrderStatus.Pending,
                SubscriptionPurchaseOrderStatus.Unknown,
                -> Unit
            }
            // Skips the wait after the final check, so the loop returns AwaitingConfirmation
            // without an extra delay.
            if (index < MAX_ORDER_POLL_ATTEMPTS - 1) {
                dependencies.pollDelay(ORDER_POLL_INTERVAL_MILLIS)
                ensureCurrent(attempt)
            }
        }
        return PointsV35TopUpOrderOutcome.AwaitingConfirmation
    }

    /**
     * Runs the post-purchase refreshes and always reports Confirmed. Refresh problems are only
     * reported, and only a generation change can fail this method, as a thrown StaleScope.
     */
    private suspend fun completeSuccessfulPurchase(
        orderId: String,
        attempt: PointsV35TopUpAttempt,
    ): Result<PointsV35TopUpPurchaseResult> {
        // When an entitlement refresher is supplied, it replaces the three refresh steps below and
        // returns without a further generation check.
        dependencies.refreshEntitlements?.let { refreshEntitlements ->
            runBestEffortResult("refresh_entitlements") {
                // Only a changed entitlement counts as refreshed; the other outcomes are reported.
                refreshEntitlements(
                    CommerceEntitlementRefreshScope(attempt.scope.accountGeneration, attempt.scope.repositoryGeneration),
                ).let { outcome ->
                    if (outcome == CommerceEntitlementRefreshOutcome.Changed) Result.success(Unit)
                    else Result.failure(IllegalStateException("Entitlement refresh ended with $outcome"))
                }
            }
            // Confirmed is returned even when the entitlement refresh did not report Changed.
            return Result.success(PointsV35TopUpPurchaseResult.Confirmed(orderId))
        }

        // The three refreshes run in order, with a generation check after each. A stale scope
        // stops the rest and throws, which the caller catches.
        runBestEffortResult("refresh_subscription_snapshot", dependencies.refreshSubscriptionSnapshot)
        ensureCurrent(attempt)
        runBestEffortResult("refresh_credit_balance", dependencies.refreshCreditBalance)
        ensureCurrent(attempt)
        runBestEffortResult("check_credit_balance", dependencies.checkCreditBalance)
        ensureCurrent(attempt)
        return Result.success(PointsV35TopUpPurchaseResult.Confirmed(orderId))
    }

    // Runs a side effect whose failure is only reported; cancellation still propagates.
    private suspend fun runBestEffortResult(
        stage: String,
        operation: suspend () -> Result<Unit>,
    ) {
        // Handles both ways an operation can fail: a thrown error and a failed Result. A
        // CancellationException is rethrown in either form so that it is never reported as a
        // side-effect failure.
        val result = try {
            operation()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            reportSideEffectFailure(stage, cause)
            return
        }
        result.exceptionOrNull()?.let { cause ->
            if (cause is CancellationException) throw cause
            reportSideEffectFailure(stage, cause)
        }
    }

    // Aborts the attempt when the account or repository generation changed since it started.
    private suspend fun ensureCurrent(attempt: PointsV35TopUpAttempt) {
        // Both generations must match the values saved when the attempt started; a change in
        // either one aborts it.
        if (
            attempt.scope.accountGeneration == accountGenerationProvider() &&
            attempt.scope.repositoryGeneration == repositoryGenerationProvider()
        ) {
            return
        }
        // Cancels the registered payment wait first, so the runtime stops waiting before the
        // caller sees the StaleScope error.
        cancelForStaleScope(attempt)
        throw CozePointsV35TopUpPurchaseException(
            reason = CozePointsV35TopUpFailureReason.StaleScope,
            message = "Points top-up account or repository generation changed",
            orderId = attempt.cancelRequest?.orderId.orEmpty(),
        )
    }

    /**
     * The three cancel helpers share the cancelRequested flag, so an attempt sends at most one
     * cancel request, whichever path reaches it first. This helper reports its failures under the
     * stale-payment stage.
     */
    private suspend fun cancelForStaleScope(attempt: PointsV35TopUpAttempt) {
        val request = attempt.cancelRequest ?: return
        if (attempt.cancelRequested) return
        attempt.cancelRequested = true
        try {
            dependencies.cancelPaymentResult(request, attempt.scope.repositoryGeneration)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            reportSideEffectFailure("cancel_stale_payment", cause)
        }
    }

    /**
     * Same one-time cancel as the stale-scope path, reported under a different stage name. It is
     * used when the attempt fails with a non-cancellation error.
     */
    private suspend fun cancelAfterUnexpectedFailure(attempt: PointsV35TopUpAttempt) {
        val request = attempt.cancelRequest ?: return
        if (attempt.cancelRequested) return
        attempt.cancelRequested = true
        try {
            dependencies.cancelPaymentResult(request, attempt.scope.repositoryGeneration)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            reportSideEffectFailure("cancel_failed_payment", cause)
        }
    }

    /**
     * Runs inside NonCancellable so the cancel call can still suspend and finish while the
     * surrounding coroutine is being cancelled. Every throwable from the call is only reported, so
     * the caller rethrows the original cancellation.
     */
    private suspend fun cancelPreservingCancellation(attempt: PointsV35TopUpAttempt) {
        val request = attempt.cancelRequest ?: return
        if (attempt.cancelRequested) return
        attempt.cancelRequested = true
        withContext(NonCancellable) {
            try {
                dependencies.cancelPaymentResult(request, attempt.scope.repositoryGeneration)
            } catch (cause: Throwable) {
                reportSideEffectFailure("cancel_cancelled_payment", cause)
            }
        }
    }

    private fun reportSideEffectFailure(stage: String, cause: Throwable) {
        // Wrapped so that a failing reporter can never replace the error or result being handled.
        runCatching { dependencies.reportSideEffectFailure(stage, cause) }
    }

    /**
     * Returns Result<Nothing> so that it fits any Result return type. The optional order id and
     * payment result travel inside the exception for the caller to inspect.
     */
    private fun failure(
        reason: CozePointsV35TopUpFailureReason,
        message: String,
        cause: Throwable? = null,
        orderId: String = "",
        paymentResult: CommercePaymentResult? = null,
    ): Result<Nothing> = Result.failure(
        CozePointsV35TopUpPurchaseException(
            reason = reason,
            message = message,
            cause = cause,
            orderId = orderId,
            paymentResult = paymentResult,
        ),
    )

    /**
     * Builds the confirm path's failures with only a reason, message and order id.
     */
    private fun failureConfirmation(
        reason: CozePointsV35TopUpFailureReason,
        message: String,
        orderId: String,
    ): Result<Nothing> = Result.failure(
        CozePointsV35TopUpPurchaseException(
            reason = reason,
            message = message,
            orderId = orderId,
        ),
    )
}

/**
 * Log tag for side-effect failures, which the factory logs at warning level as "<stage> failed".
 */
private const val PointsV35TopUpLogTag: String = "CozePointsV35TopUp"

private const val PointsV35TopUpPaymentDiagnosticSource: String = "points_v35_top_up"

private const val PointsV35TopUpPollMaxCount: Int = 10

private const val PointsV35TopUpPollIntervalMillis: Long = 3_000L

/**
 * Builds the purchase port by turning the repository and diagnostic service calls into the
 * dependency functions the class uses. The generation providers are shared between the class and
 * the entitlement refresher.
 */
internal fun createCozePointsV35TopUpPurchase(
    commerceRepository: CommerceRepository,
    commerceDiagnosticService: CozeCommerceDiagnosticService,
    runtime: CozeRuntimeDepend,
    platform: String,
    userIdProvider: () -> String,
    accountGenerationProvider: () -> Long,
    repositoryGenerationProvider: () -> Long,
): PointsV35TopUpPurchasePort {
    val dependencies = CozePointsV35TopUpPurchaseDependencies(
        createCreditOrder = commerceRepository::createCreditChargeOrder,
        launchNativePay = { request, timeoutMillis ->
            commerceDiagnosticService.launchNativePay(
                request,
                timeoutMillis,
            )
        },
        startIapPayment = { request, timeoutMillis ->
            commerceDiagnosticService.startIapPayment(
                request,
                timeoutMillis,
            )
        },
        awaitPaymentResult = { request, timeoutMillis ->
            commerceDiagnosticService.awaitPaymentResult(
                request,
                timeoutMillis,
                "points_v35_top_up_wait",
            )
        },
        cancelPaymentResult = { request, timeoutMillis ->
            commerceDiagnosticService.cancelPaymentResult(
                request,
                timeoutMillis,
                "points_v35_top_up_cancel",
            )
        },
        getOrderStatus = commerceRepository::getSubscriptionOrderStatus,
        refreshSubscriptionSnapshot = {
            commerceRepository.refreshCommerceSubscriptionSnapshot().map { Unit }
        },
        refreshCreditBalance = {
            commerceRepository.getCreditBalanceSummary().map { Unit }
        },
        checkCreditBalance = {
            commerceRepository.checkCreditBalance().map { Unit }
        },
        reportSideEffectFailure = { stage, throwable ->
            runCatching {
                // Logging is wrapped in runCatching, so a failing logger is ignored rather than
                // thrown back into the purchase flow.
                runtime.logger.log(
                    level = CozeLogLevel.Warn,
                    tag = PointsV35TopUpLogTag,
                    message = "$stage failed",
                    throwable = throwable,
                )
            }
            Unit
        },
        refreshEntitlements = { scope ->
            createCommerceEntitlementRefreshPolling(
                commerceRepository = commerceRepository,
                accountGenerationProvider = accountGenerationProvider,
                repositoryGenerationProvider = repositoryGenerationProvider,
                stability = runtime.stability,
            ).refresh(
                source = "points_v35_top_up",
                scope = scope,
            )
        },
    )
    return CozePointsV35TopUpPurchase(
        platform = platform,
        userIdProvider = userIdProvider,
        accountGenerationProvider = accountGenerationProvider,
        repositoryGenerationProvider = repositoryGenerationProvider,
        dependencies = dependencies,
    )
}

/**
 * Combines both generations and the attempt id into one trace id shared by every request of an
 * attempt.
 */
private fun PointsV35TopUpAttempt.paymentTraceId(): String {
    return "points-v35-${scope.accountGeneration}-" +
        "${scope.repositoryGeneration}-$attemptId"
}

/**
 * Person maps to the personal scope. Team and Enterprise need a non-blank enterprise id, trimmed
 * of spaces, or requireNotNull throws IllegalArgumentException.
 */
internal fun PointsV35TopUpRequest.toCreditChargeAccountScope(): CreditChargeAccountScope {
    return when (type) {
        PointsV35TopUpType.Person -> CreditChargeAccountScope.Personal
        PointsV35TopUpType.Team,
        PointsV35TopUpType.Enterprise,
        -> CreditChargeAccountScope.Organization(
            requireNotNull(enterpriseId.trim().takeIf(String::isNotBlank)) {
                "Missing enterprise id for organization points top-up"
            },
        )
    }
}

/**
 * Matching ignores case and surrounding spaces, so " iOS " selects IAP. Any other value returns
 * null, which the caller reports as UnsupportedPlatform.
 */
private fun String.toPointsV35PurchaseChannel(): SubscriptionPurchaseChannel? {
    return when (trim().lowercase()) {
        "android",
        "ohos",
        -> SubscriptionPurchaseChannel.NativePay
        "ios" -> SubscriptionPurchaseChannel.Iap
        else -> null
    }
}

private fun SubscriptionPurchaseChannel.toPaymentResultChannel(): PaymentResultChannel {
    return when (this) {
        SubscriptionPurchaseChannel.NativePay -> PaymentResultChannel.NativePay
        SubscriptionPurchaseChannel.Iap -> PaymentResultChannel.Iap
    }
}

/**
 * Builds the domain cancel request from the order and diagnostic identity, then converts it to the
 * runtime type used by cancelPaymentResult.
 */
private fun SubscriptionPurchaseChannel.toRuntimeCancelRequest(
    expectedProductId: String,
    orderId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity,
): CozePaymentResultCancelRequest {
    return PaymentResultCancelRequest(
        channel = toPaymentResultChannel(),
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = diagnosticIdentity.attemptId,
        paymentTraceId = diagnosticIdentity.paymentTraceId,
        paymentGeneration = diagnosticIdentity.paymentGeneration,
        repositoryGeneration = diagnosticIdentity.repositoryGeneration,
        source = diagnosticIdentity.source,
    ).toPointsV35RuntimeRequest()
}

/**
 * Maps the domain IAP request field by field into the runtime type, rebuilding the diagnostic
 * identity in its runtime form.
 */
private fun IapPaymentRequest.toPointsV35RuntimeRequest(): CozeIapPaymentRequest {
    return CozeIapPaymentRequest(
        paramsJson = paramsJson,
        expectedProductId = expectedProductId,
        diagnosticIdentity = CozePaymentDiagnosticIdentity(
            paymentTraceId = diagnosticIdentity.paymentTraceId,
            attemptId = diagnosticIdentity.attemptId,
            paymentGeneration = diagnosticIdentity.paymentGeneration,
            repositoryGeneration = diagnosticIdentity.repositoryGeneration,
            source = diagnosticIdentity.source,
        ),
    )
}

/**
 * Maps the native pay parameters and order id into the runtime request, with the diagnostic
 * identity rebuilt the same way.
 */
private fun NativePayRequest.toPointsV35RuntimeRequest(): CozeNativePayRequest {
    return CozeNativePayRequest(
        payParams = payParams,
        appId = appId,
        merchantId = merchantId,
        orderId = orderId,
        diagnosticIdentity = CozePaymentDiagnosticIdentity(
            paymentTraceId = diagnosticIdentity.paymentTraceId,
            attemptId = diagnosticIdentity.attemptId,
            paymentGeneration = diagnosticIdentity.paymentGeneration,
            repositoryGeneration = diagnosticIdentity.repositoryGeneration,
            source = diagnosticIdentity.source,
        ),
    )
}

/**
 * Converts the wait request to the runtime type, mapping the channel enum case by case and
 * carrying every other field over unchanged.
 */
private fun PaymentResultWaitRequest.toPointsV35RuntimeRequest(): CozePaymentResultWaitRequest {
    return CozePaymentResultWaitRequest(
        channel = when (channel) {
            PaymentResultChannel.NativePay -> CozePaymentResultChannel.NativePay
            PaymentResultChannel.Iap -> CozePaymentResultChannel.Iap
        },
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = attemptId,
        paymentTraceId = paymentTraceId,
        timeoutMillis = timeoutMillis,
        ignoreShowCounter = ignoreShowCounter,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )
}

/**
 * Same channel mapping as the wait request conversion, for the cancel request, which has no
 * timeout or show-counter fields.
 */
private fun PaymentResultCancelRequest.toPointsV35RuntimeRequest(): CozePaymentResultCancelRequest {
    return CozePaymentResultCancelRequest(
        channel = when (channel) {
            PaymentResultChannel.NativePay -> CozePaymentResultChannel.NativePay
            PaymentResultChannel.Iap -> CozePaymentResultChannel.Iap
        },
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = attemptId,
        paymentTraceId = paymentTraceId,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )
}
