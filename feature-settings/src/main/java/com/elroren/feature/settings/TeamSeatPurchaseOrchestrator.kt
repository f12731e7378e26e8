/*
 * Drives a team seat purchase from order creation through native payment to server confirmation,
 * and reports business failures as a TeamSeatPurchaseResult instead of throwing.
 * executeTeamSeatPurchase can wrap the core flow in an ActionExecutionContract for diagnostics,
 * and runs it unwrapped if the wrapper fails before its block starts. The core flow invalidates
 * the old payment scope, captures a new scope token and rechecks it after each suspending step,
 * returning Stale once the token is no longer current. After a Success, ShowCounter or Processing
 * payment result it fires the arrival callback, polls the order status and refreshes on success;
 * failures in these side effects are reported and never propagated. Coroutine cancellation is
 * always rethrown, and once a cancel request is built, any exit before a payment result is seen
 * cancels the platform payment.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommercePaymentDiagnosticIdentity
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScope
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.toNativePayRequest
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken

import java.util.concurrent.CancellationException

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits happen only between queries, so ten polls at 3 s give nine waits: about 27 s plus query
 * time.
 */
const val TEAM_SEAT_ORDER_POLL_MAX_COUNT = 10
const val TEAM_SEAT_ORDER_POLL_INTERVAL_MILLIS = 3_000L
/**
 * Sent as timeoutMillis in the PaymentResultWaitRequest, 120 s.
 */
const val TEAM_SEAT_PAYMENT_TIMEOUT_MILLIS = 120_000L
/**
 * Tag carried in the diagnostic identity and in both the wait and cancel requests.
 */
const val TEAM_SEAT_PAYMENT_DIAGNOSTIC_SOURCE = "team_seat_purchase"

/**
 * Fallback user message, used when an error has no message or a launch reason is blank.
 */
private const val TEAM_SEAT_PURCHASE_ERROR = "增购席位失败"

/**
 * Default reporter that discards failures, so post-payment side-effect errors vanish unless the
 * caller supplies a reporter.
 */
val NoopTeamSeatPostSuccessRefreshReporter: TeamSeatPostSuccessRefreshReporter =
    object : TeamSeatPostSuccessRefreshReporter {
        override suspend fun report(failure: TeamSeatPostSuccessRefreshFailure) = Unit
    }

/**
 * 增购团队席位；提供 [actionExecution] 时在其诊断包装内执行。
 */
suspend fun executeTeamSeatPurchase(
    seatCount: Int,
    enableAutoRenew: Boolean = false,
    expectedPaymentScope: CommercePaymentScope,
    paymentScopeController: CommercePaymentScopeController,
    createOrder: suspend (Int, Boolean) -> Result<TeamSeatOrderResult>,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    refresh: suspend () -> Unit,
    actionExecution: ActionExecutionContract? = null,
    onActionStarted: suspend (String) -> Unit = {},
    onArrivalPending: suspend (String) -> Unit = {},
    postSuccessRefreshReporter: TeamSeatPostSuccessRefreshReporter = NoopTeamSeatPostSuccessRefreshReporter,
    pollDelay: suspend (Long) -> Unit = { delayMillis -> delay(delayMillis) },
    logInfo: (String) -> Unit = {},
    logWarn: (String) -> Unit = {},
): TeamSeatPurchaseResult {
    // Checked outside the try, so zero or a negative count throws IllegalArgumentException before
    // any scope or wrapper work, even when actionExecution is given.
    require(seatCount >= 1) { "seatCount must be positive" }
    // Used both when no wrapper is given and as the fallback when the wrapper fails early; it
    // passes an empty actionId, skips onActionStarted and attaches no order to a token.
    val runWithoutActionExecution: suspend () -> TeamSeatPurchaseResult = {
        executeTeamSeatPurchaseCore(
            seatCount = seatCount,
            enableAutoRenew = enableAutoRenew,
            expectedPaymentScope = expectedPaymentScope,
            paymentScopeController = paymentScopeController,
            createOrder = createOrder,
            launchNativePay = launchNativePay,
            awaitPaymentResult = awaitPaymentResult,
            getOrderStatus = getOrderStatus,
            refresh = refresh,
            actionId = "",
            onArrivalPending = onArrivalPending,
            postSuccessRefreshReporter = postSuccessRefreshReporter,
            pollDelay = pollDelay,
            logInfo = logInfo,
            logWarn = logWarn,
        )
    }
    if (actionExecution == null) return runWithoutActionExecution()

    // Both are written inside the wrapped block and read by the catch clauses to decide between
    // the recorded result, an unwrapped run and Failed.
    var businessResult: TeamSeatPurchaseResult? = null
    var executionBlockStarted = false
    try {
        // outcomeOf only classifies results for diagnostics; the caller still gets the
        // TeamSeatPurchaseResult itself.
        return actionExecution.executeClassified(
            descriptor = ActionDescriptor(
                module = "commerce",
                scene = "team_seat_purchase",
                actionType = "purchase",
                flowName = "native_pay",
            ),
            outcomeOf = { result: TeamSeatPurchaseResult ->
                when (result) {
                    is TeamSeatPurchaseResult.Success -> ActionExecutionOutcome.SUCCESS
                    // Stale maps to ABANDONED, and Pending, Closed and Failed fall to FAILURE;
                    // Cancelled leaves the block as an exception, not through this mapping.
                    TeamSeatPurchaseResult.Stale -> ActionExecutionOutcome.ABANDONED
                    else -> ActionExecutionOutcome.FAILURE
                }
            },
        ) { token ->
            executionBlockStarted = true
            // Callback errors other than cancellation are swallowed, so a failing listener cannot
            // stop the purchase.
            notifyActionStartedSafely(onActionStarted, token.actionId)
            val result = executeTeamSeatPurchaseCore(
                seatCount = seatCount,
                enableAutoRenew = enableAutoRenew,
                expectedPaymentScope = expectedPaymentScope,
                paymentScopeController = paymentScopeController,
                createOrder = createOrder,
                launchNativePay = launchNativePay,
                awaitPaymentResult = awaitPaymentResult,
                getOrderStatus = getOrderStatus,
                refresh = refresh,
                actionId = token.actionId,
                onArrivalPending = onArrivalPending,
                postSuccessRefreshReporter = postSuccessRefreshReporter,
                onOrderCreated = { orderId ->
                    attachTeamSeatOperationBestEffort(actionExecution, token, orderId)
                },
                pollDelay = pollDelay,
                logInfo = logInfo,
                logWarn = logWarn,
            )
            // Recorded before the Cancelled throw and before the wrapper finishes, so a later
            // wrapper exception still yields this result.
            businessResult = result
            if (result == TeamSeatPurchaseResult.Cancelled) {
                // 用户取消以异常带出执行块，外层捕获后仍返回 Cancelled。
                throw TeamSeatPurchaseUserCancellation(result)
            }
            result
        }
    } catch (e: TeamSeatPurchaseUserCancellation) {
        // Unwraps the Cancelled result carried by the exception.
        return e.result
    } catch (e: CancellationException) {
        // Must come before the Throwable clause so coroutine cancellation is not turned into a
        // Failed result or an unwrapped rerun.
        throw e
    } catch (e: Throwable) {
        // 执行块已得出业务结果时优先返回该结果。
        businessResult?.let { return it }
        // Here the block never ran, so no order was created and running the flow without
        // diagnostics does not repeat any payment step.
        if (!executionBlockStarted) {
            // 执行块尚未启动时改为不带诊断直接执行。
            return runWithoutActionExecution()
        }
        // The block started but recorded no result; the flow is not rerun, and the exception
        // message, or the fallback, becomes the Failed reason.
        return TeamSeatPurchaseResult.Failed(e.message ?: TEAM_SEAT_PURCHASE_ERROR)
    }
}

/**
 * Runs the purchase for one scope token. Returns Stale whenever the token stops being current at a
 * checkpoint, Failed for creation, launch or payment errors, and after payment maps the polled
 * order status to Success, Closed or Pending.
 */
private suspend fun executeTeamSeatPurchaseCore(
    seatCount: Int,
    enableAutoRenew: Boolean,
    expectedPaymentScope: CommercePaymentScope,
    paymentScopeController: CommercePaymentScopeController,
    createOrder: suspend (Int, Boolean) -> Result<TeamSeatOrderResult>,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    refresh: suspend () -> Unit,
    actionId: String,
    onArrivalPending: suspend (String) -> Unit,
    postSuccessRefreshReporter: TeamSeatPostSuccessRefreshReporter,
    onOrderCreated: (String) -> Unit = {},
    pollDelay: suspend (Long) -> Unit,
    logInfo: (String) -> Unit,
    logWarn: (String) -> Unit,
): TeamSeatPurchaseResult {
    // 先使旧 payment scope 失效，再 capture 新租约。
    paymentScopeController.invalidate()
    // invalidate runs first so tokens held by earlier flows stop being current; a null capture
    // ends the flow as Stale before any order exists.
    val scopeToken = paymentScopeController.capture(expectedPaymentScope)
        ?: return TeamSeatPurchaseResult.Stale
    // 支付结果返回之前退出时，用 cleanupRequest 取消已发起的平台支付。
    var cleanupRequest: PaymentResultCancelRequest? = null
    // Set once awaitPaymentResult returns; from then on the finally block no longer cancels the
    // platform payment, even on a later Stale or error.
    var terminalResultObserved = false
    try {
        logInfo("[TeamSeatPurchase] create_order_start actionId=$actionId seatCount=$seatCount")
        // Skips order creation when the scope changed between capture and here.
        if (!paymentScopeController.isCurrent(scopeToken)) return TeamSeatPurchaseResult.Stale
        // The failure is rethrown into this function's own catch, which turns it into Failed with
        // its message; a CancellationException failure is rethrown instead.
        val order = createOrder(seatCount, enableAutoRenew).getOrElse { error ->
            logWarn("[TeamSeatPurchase] create_order_failed actionId=$actionId seatCount=$seatCount error=${error.message.orEmpty()}")
            throw error
        }
        logInfo("[TeamSeatPurchase] create_order_success actionId=$actionId orderId=${order.orderId}")
        // An order exists but nothing was launched and cleanupRequest is still null, so returning
        // here cancels nothing.
        if (!paymentScopeController.isCurrent(scopeToken)) {
            logWarn("[TeamSeatPurchase] stale_before_launch actionId=$actionId orderId=${order.orderId}")
            return TeamSeatPurchaseResult.Stale
        }
        // A blank id is rejected before onOrderCreated, the cancel request and the launch, and
        // before polling, whose require would throw on it.
        if (order.orderId.isBlank()) {
            logWarn("[TeamSeatPurchase] create_order_failed actionId=$actionId reason=blank_order_id")
            return TeamSeatPurchaseResult.Failed("订单编号为空")
        }
        // In the wrapped path this attaches the order id to the action token; the returned token
        // is not used here.
        onOrderCreated(order.orderId)

        val diagnosticIdentity = CommercePaymentDiagnosticIdentity(
            paymentTraceId = actionId,
            attemptId = scopeToken.attemptId,
            paymentGeneration = scopeToken.scope.paymentGeneration,
            repositoryGeneration = scopeToken.scope.repositoryGeneration,
            source = TEAM_SEAT_PAYMENT_DIAGNOSTIC_SOURCE,
        )
        // Built before the launch so that a launch error, a rejection, a stale scope or any
        // exception before the result triggers cancellation in finally.
        cleanupRequest = PaymentResultCancelRequest(
            channel = PaymentResultChannel.NativePay,
            orderId = order.orderId,
            attemptId = diagnosticIdentity.attemptId,
            paymentTraceId = diagnosticIdentity.paymentTraceId,
            paymentGeneration = diagnosticIdentity.paymentGeneration,
            repositoryGeneration = diagnosticIdentity.repositoryGeneration,
            source = diagnosticIdentity.source,
        )
        // runCatching covers both building the native request and launching it.
        val launchResult = runCatching {
            val nativeRequest = order.toNativePayRequest(diagnosticIdentity)
            launchNativePay(nativeRequest)
        }
            .getOrElse { error ->
                if (error is CancellationException) throw error
                // 构造请求或 launch 的异常（取消除外）归为普通 Failed。
                logWarn("[TeamSeatPurchase] payment_launch_failed actionId=$actionId orderId=${order.orderId} error=${error.message.orEmpty()}")
                // Non-local return from the inline getOrElse; finally still runs with
                // cleanupRequest set, so the platform payment is cancelled.
                return TeamSeatPurchaseResult.Failed(error.message ?: "支付参数异常")
            }
        logInfo("[TeamSeatPurchase] payment_launched actionId=$actionId orderId=${order.orderId} result=$launchResult")
        // Every non-Started result becomes Failed, with blank reasons replaced by the fallback
        // message.
        if (launchResult != CommercePaymentLaunchResult.Started) {
            logWarn("[TeamSeatPurchase] payment_launch_rejected actionId=$actionId orderId=${order.orderId} result=$launchResult")
            return TeamSeatPurchaseResult.Failed(
                when (launchResult) {
                    is CommercePaymentLaunchResult.Failed -> launchResult.reason
                    is CommercePaymentLaunchResult.Unavailable -> launchResult.reason
                    // launchResult is never Started at this point; the branch keeps the when
                    // exhaustive.
                    CommercePaymentLaunchResult.Started -> TEAM_SEAT_PURCHASE_ERROR
                }.ifBlank { TEAM_SEAT_PURCHASE_ERROR },
            )
        }
        // A stale return after a successful launch leaves terminalResultObserved false, so finally
        // cancels the started payment.
        if (!paymentScopeController.isCurrent(scopeToken)) {
            logWarn("[TeamSeatPurchase] stale_after_launch actionId=$actionId orderId=${order.orderId}")
            return TeamSeatPurchaseResult.Stale
        }

        val paymentResult = awaitPaymentResult(
            PaymentResultWaitRequest(
                channel = PaymentResultChannel.NativePay,
                orderId = order.orderId,
                attemptId = diagnosticIdentity.attemptId,
                paymentTraceId = diagnosticIdentity.paymentTraceId,
                timeoutMillis = TEAM_SEAT_PAYMENT_TIMEOUT_MILLIS,
                paymentGeneration = diagnosticIdentity.paymentGeneration,
                repositoryGeneration = diagnosticIdentity.repositoryGeneration,
                source = diagnosticIdentity.source,
            ),
        )
        // Set before the scope check below, so a Stale return after a result does not cancel the
        // payment.
        terminalResultObserved = true
        logInfo("[TeamSeatPurchase] payment_result actionId=$actionId orderId=${order.orderId} result=$paymentResult")
        if (!paymentScopeController.isCurrent(scopeToken)) {
            logWarn("[TeamSeatPurchase] stale_after_result actionId=$actionId orderId=${order.orderId}")
            return TeamSeatPurchaseResult.Stale
        }
        // Success, ShowCounter and Processing continue to confirmation by polling; every other
        // result ends the flow, with blank reasons replaced by fixed messages.
        when (paymentResult) {
            CommercePaymentResult.Success,
            CommercePaymentResult.ShowCounter,
            CommercePaymentResult.Processing,
            -> Unit
            CommercePaymentResult.Canceled -> {
                logWarn("[TeamSeatPurchase] payment_canceled actionId=$actionId orderId=${order.orderId}")
                // This value is what the wrapper path turns into a
                // TeamSeatPurchaseUserCancellation.
                return TeamSeatPurchaseResult.Cancelled
            }
            is CommercePaymentResult.Failed -> {
                logWarn("[TeamSeatPurchase] payment_failed actionId=$actionId orderId=${order.orderId} reason=${paymentResult.reason}")
                return TeamSeatPurchaseResult.Failed(paymentResult.reason.ifBlank { "支付失败，请重试" })
            }
            is CommercePaymentResult.Unavailable -> {
                logWarn("[TeamSeatPurchase] payment_unavailable actionId=$actionId orderId=${order.orderId} reason=${paymentResult.reason}")
                return TeamSeatPurchaseResult.Failed(paymentResult.reason.ifBlank { "支付能力暂不可用" })
            }
            is CommercePaymentResult.Unknown -> {
                logWarn("[TeamSeatPurchase] payment_unknown actionId=$actionId orderId=${order.orderId} reason=${paymentResult.reason}")
                return TeamSeatPurchaseResult.Failed(paymentResult.reason.ifBlank { "支付结果未知，请稍后重试" })
            }
        }

        // Arrival callback errors are reported as the ArrivalPendingCallback phase and never fail
        // the purchase; cancellation still propagates.
        runTeamSeatSideEffectBestEffort(onArrivalPending, order.orderId, postSuccessRefreshReporter) { error ->
            TeamSeatPostSuccessRefreshFailure(
                flow = TeamSeatPostSuccessFlow.Purchase,
                phase = TeamSeatPostSuccessFailurePhase.ArrivalPendingCallback,
                actionId = actionId,
                operationId = order.orderId,
                paymentGeneration = diagnosticIdentity.paymentGeneration,
                repositoryGeneration = diagnosticIdentity.repositoryGeneration,
                error = error,
            )
        }
        // Passing the scope check lets polling stop with null as soon as the token is superseded,
        // instead of waiting out every poll.
        val status = pollTeamSeatOrderStatus(
            orderId = order.orderId,
            getOrderStatus = getOrderStatus,
            isCurrent = { paymentScopeController.isCurrent(scopeToken) },
            pollDelay = pollDelay,
            logInfo = logInfo,
            logWarn = logWarn,
        )
        // For example, ten Pending answers from the server make polling return Pending, which
        // becomes Pending here if the scope is still current and Stale otherwise.
        when (status) {
            SubscriptionPurchaseOrderStatus.Success -> {
                // Refresh runs before the scope check, so it happens even when the result then
                // turns out Stale; its failures are reported as the Refresh phase.
                runTeamSeatRefreshBestEffort(refresh, postSuccessRefreshReporter) { error ->
                    TeamSeatPostSuccessRefreshFailure(
                        flow = TeamSeatPostSuccessFlow.Purchase,
                        phase = TeamSeatPostSuccessFailurePhase.Refresh,
                        actionId = actionId,
                        operationId = order.orderId,
                        paymentGeneration = diagnosticIdentity.paymentGeneration,
                        repositoryGeneration = diagnosticIdentity.repositoryGeneration,
                        error = error,
                    )
                }
                return if (paymentScopeController.isCurrent(scopeToken)) {
                    TeamSeatPurchaseResult.Success(order.orderId)
                } else {
                    TeamSeatPurchaseResult.Stale
                }
            }
            // Closed is returned without a scope check.
            SubscriptionPurchaseOrderStatus.Closed -> return TeamSeatPurchaseResult.Closed
            // null means polling saw a stale scope, so the check below then normally gives Stale;
            // Pending and Unknown give Pending while the scope is current.
            SubscriptionPurchaseOrderStatus.Pending,
            SubscriptionPurchaseOrderStatus.Unknown,
            null,
            -> return if (paymentScopeController.isCurrent(scopeToken)) {
                TeamSeatPurchaseResult.Pending
            } else {
                TeamSeatPurchaseResult.Stale
            }
        }
    } catch (error: CancellationException) {
        // Kept ahead of the Throwable clause so cancellation leaves the flow instead of becoming
        // Failed.
        throw error
    } catch (error: Throwable) {
        logWarn("[TeamSeatPurchase] unexpected_error actionId=$actionId seatCount=$seatCount error=${error.message.orEmpty()}")
        // Covers errors rethrown from createOrder and any other unexpected exception, including
        // ones from the callbacks passed in.
        return TeamSeatPurchaseResult.Failed(error.message ?: TEAM_SEAT_PURCHASE_ERROR)
    } finally {
        // NonCancellable lets the cancel request run even while the calling coroutine is being
        // cancelled.
        if (!terminalResultObserved) {
            cleanupRequest?.let { request ->
                withContext(NonCancellable) {
                    paymentScopeController.cancelPlatformPayment(request)
                }
            }
        }
    }
}

/**
 * Runs a callback that takes the order id and turns any non-cancellation error into a reported
 * failure built by the failure lambda.
 */
private suspend fun runTeamSeatSideEffectBestEffort(
    operation: suspend (String) -> Unit,
    orderId: String,
    reporter: TeamSeatPostSuccessRefreshReporter,
    failure: (Throwable) -> TeamSeatPostSuccessRefreshFailure,
) {
    // runCatching also catches CancellationException, so the check below rethrows it before
    // anything is reported.
    val error = runCatching { operation(orderId) }
        .fold(onSuccess = { null }, onFailure = { it })
    if (error != null) {
        if (error is CancellationException) throw error
        reportTeamSeatSideEffectFailureSafely(reporter, failure(error))
    }
}

/**
 * Same pattern as the order-id helper, for the parameterless refresh.
 */
private suspend fun runTeamSeatRefreshBestEffort(
    refresh: suspend () -> Unit,
    reporter: TeamSeatPostSuccessRefreshReporter,
    failure: (Throwable) -> TeamSeatPostSuccessRefreshFailure,
) {
    val error = runCatching { refresh() }
        .fold(onSuccess = { null }, onFailure = { it })
    if (error != null) {
        if (error is CancellationException) throw error
        reportTeamSeatSideEffectFailureSafely(reporter, failure(error))
    }
}

/**
 * Reporter errors are swallowed so reporting cannot fail the purchase; only cancellation escapes.
 */
private suspend fun reportTeamSeatSideEffectFailureSafely(
    reporter: TeamSeatPostSuccessRefreshReporter,
    failure: TeamSeatPostSuccessRefreshFailure,
) {
    runCatching { reporter.report(failure) }
        .onFailure { if (it is CancellationException) throw it }
}

/**
 * Queries the order status up to maxPollCount times and returns Success or Closed as soon as one
 * is seen, null when isCurrent turns false before or after a query, and Pending when all polls are
 * used up.
 */
suspend fun pollTeamSeatOrderStatus(
    orderId: String,
    getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    isCurrent: () -> Boolean = { true },
    maxPollCount: Int = TEAM_SEAT_ORDER_POLL_MAX_COUNT,
    pollIntervalMillis: Long = TEAM_SEAT_ORDER_POLL_INTERVAL_MILLIS,
    pollDelay: suspend (Long) -> Unit = { delayMillis -> delay(delayMillis) },
    logInfo: (String) -> Unit = {},
    logWarn: (String) -> Unit = {},
): SubscriptionPurchaseOrderStatus? {
    // A blank id throws IllegalArgumentException before any query.
    require(orderId.isNotBlank()) { "团队席位订单编号为空" }
    // A zero or negative maxPollCount makes no queries and returns Pending at once.
    repeat(maxPollCount.coerceAtLeast(0)) { index ->
        if (!isCurrent()) {
            logWarn("[TeamSeatPurchase] poll_stale orderId=$orderId")
            return null
        }
        // 查询异常（取消除外）按未取得状态处理。
        val result: Result<SubscriptionPurchaseOrderStatus> = try {
            getOrderStatus(orderId)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
        val failure = result.exceptionOrNull()
        // Also rethrows a CancellationException returned inside a failed Result rather than
        // thrown.
        if (failure is CancellationException) throw failure
        // Rechecked after the query so a status fetched for a superseded scope is discarded.
        if (!isCurrent()) {
            logWarn("[TeamSeatPurchase] poll_stale orderId=$orderId")
            return null
        }
        // A failed query gives null here and, like Pending or Unknown, falls through to another
        // poll.
        val status = result.getOrNull()
        when (status) {
            SubscriptionPurchaseOrderStatus.Success -> {
                logInfo("[TeamSeatPurchase] order_status orderId=$orderId status=$status polls=${index + 1}")
                return status
            }
            SubscriptionPurchaseOrderStatus.Closed -> {
                logWarn("[TeamSeatPurchase] order_status orderId=$orderId status=$status polls=${index + 1}")
                return status
            }
            else -> Unit
        }
        // No wait follows the last query; with the defaults, ten queries use nine 3 s waits.
        if (index < maxPollCount - 1) pollDelay(pollIntervalMillis)
    }
    logWarn("[TeamSeatPurchase] order_status orderId=$orderId status=pending_timeout polls=$maxPollCount")
    // The caller cannot tell this timeout Pending from a Pending answer from the server.
    return SubscriptionPurchaseOrderStatus.Pending
}

/**
 * Runs the action-started callback, ignoring any error other than cancellation.
 */
private suspend fun notifyActionStartedSafely(
    callback: suspend (String) -> Unit,
    actionId: String,
) {
    runCatching { callback(actionId) }.onFailure { error ->
        if (error is CancellationException) throw error
        // 其他异常忽略，不影响购买流程。
    }
}

/**
 * Returns the token from attachOperation, or the original token if attaching throws anything but
 * cancellation.
 */
private fun attachTeamSeatOperationBestEffort(
    actionExecution: ActionExecutionContract,
    token: ActionToken,
    orderId: String,
): ActionToken = runCatching { actionExecution.attachOperation(token, orderId) }
    .getOrElse { error ->
        if (error is CancellationException) throw error
        // 关联失败时沿用原 token。
        token
    }
