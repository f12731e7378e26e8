/*
 * Drives signing of automatic seat renewal, from a bottom panel through native payment to
 * server-side confirmation. The host composable keeps the checkbox and in-flight state and renders
 * the panel. When the user signs, it launches a coroutine that calls executeTeamSeatAgreement,
 * then turns the returned Result into a message, a dismissal and a terminal report.
 * executeTeamSeatAgreement can wrap the run in an action contract. The core run creates an
 * agreement order, launches native pay, waits for the platform result, and polls the agreement
 * status until it is active, failed or out of attempts. A payment token captured from the scope
 * controller is checked again around each suspending step, so a superseded attempt stops with a
 * stale error.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommercePaymentDiagnosticIdentity
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScope
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.SubscriptionRenewCycle
import com.elroren.domain.commerce.TeamSeatAgreementStatus
import com.elroren.domain.commerce.toNativePayRequest
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.checkbox.CheckboxSize
import com.elroren.ui.components.checkbox.CheckboxVariant
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPriority
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import java.util.concurrent.CancellationException

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Owns the panel's mutable state and runs the signing coroutine. Only the host reports events,
 * shows messages and dismisses; the panel composables below only render state and forward clicks.
 */
@Composable
fun TeamSeatAutoRenewalPanelHost(
    info: TeamSeatRenewalLaunchInfo?,
    commerceRepository: CommerceRepository,
    paymentScopeController: CommercePaymentScopeController,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    refresh: suspend () -> Unit,
    onDismiss: () -> Unit,
    onOpenAgreement: () -> Unit,
    showError: (String) -> Unit,
    showSuccess: (String) -> Unit,
    reporter: TeamSeatAutoRenewalReporter = NoopTeamSeatAutoRenewalReporter,
    postSuccessRefreshReporter: TeamSeatPostSuccessRefreshReporter =
        NoopTeamSeatPostSuccessRefreshReporter,
    parentActionContract: ActionExecutionContract? = null
) {
    // Keyed on info, so a new or cleared launch info starts with signing off and the agreement
    // unchecked.
    val signing = remember(info) { mutableStateOf(false) }
    val agreementChecked = remember(info) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Restarts whenever info changes. A null info resets both flags, and each non-null info
    // reports the button-shown event once.
    LaunchedEffect(info) {
        if (info == null) {
            signing.value = false
            agreementChecked.value = false
        } else {
            reporter.reportSafely(
                TeamSeatAutoRenewalActionEvent(
                    kind = TeamSeatAutoRenewalEventKind.AgreementButtonShown,
                    seatCount = info.renewal.additionalSeatCount
                )
            )
        }
    }

    // onSign is guarded by the signing flag, so repeated taps while a run is in flight start
    // nothing new.
    TeamSeatAutoRenewalPanel(
        info = info,
        agreementChecked = agreementChecked.value,
        signing = signing.value,
        onDismiss = onDismiss,
        onAgreementChecked = { agreementChecked.value = it },
        onOpenAgreement = onOpenAgreement,
        onSign = { renewal ->
            if (signing.value) return@TeamSeatAutoRenewalPanel
            signing.value = true
            val paymentScope = paymentScopeController.snapshot()
            scope.launch {
                // The scope snapshot is taken synchronously at tap time, before this coroutine
                // starts, so the run is judged against the payment scope as it was when the user
                // tapped.
                reporter.reportSafely(
                    TeamSeatAutoRenewalActionEvent(
                        kind = TeamSeatAutoRenewalEventKind.AgreementPaymentStarted,
                        seatCount = renewal.renewal.additionalSeatCount
                    )
                )
                // Collects at most one terminal outcome from the Result callbacks, so the report
                // is sent after signing is cleared.
                var terminal: TeamSeatAutoRenewalTerminalReport? = null
                // The run reports its outcome as a Result, so the handling below is plain
                // callbacks rather than try/catch. onSuccess returns the same Result, which lets
                // onFailure chain after it.
                executeTeamSeatAgreement(
                    commerceRepository = commerceRepository,
                    expectedPaymentScope = paymentScope,
                    paymentScopeController = paymentScopeController,
                    launchNativePay = launchNativePay,
                    awaitPaymentResult = awaitPaymentResult,
                    refresh = refresh,
                    actionExecution = parentActionContract,
                    postSuccessRefreshReporter = postSuccessRefreshReporter
                )
                    .onSuccess {
                        // A success shows a message, records the success outcome and closes the
                        // panel.
                        showSuccess("续费签约成功")
                        terminal = TeamSeatAutoRenewalTerminalReport(
                            kind = TeamSeatAutoRenewalEventKind.AgreementSucceeded
                        )
                        onDismiss()
                    }.onFailure { error ->
                        when (error) {
                            is TeamSeatAgreementUserCancellation -> {
                                // A user cancellation records a canceled outcome but shows no
                                // error message and leaves the panel open.
                                terminal = TeamSeatAutoRenewalTerminalReport(
                                    kind = TeamSeatAutoRenewalEventKind.AgreementCanceled
                                )
                            }
                            is TeamSeatAgreementStaleException -> Unit
                            else -> {
                                // A stale attempt falls through above with no message and no
                                // report. Any other failure shows its own message, or a fixed
                                // fallback when the message is null or blank, and records that
                                // text as the failure reason.
                                val message = error.message?.takeIf { it.isNotBlank() }
                                    ?: "续费签约提交失败"
                                showError(message)
                                terminal = TeamSeatAutoRenewalTerminalReport(
                                    kind = TeamSeatAutoRenewalEventKind.AgreementFailed,
                                    reason = message
                                )
                            }
                        }
                    }
                // Cleared before reporting, so the panel becomes interactive again whatever the
                // outcome.
                signing.value = false
                // Null in the stale case, so a superseded attempt produces no terminal event.
                terminal?.let { report ->
                    reporter.reportSafely(
                        TeamSeatAutoRenewalActionEvent(report.kind, renewal.renewal.additionalSeatCount, report.reason)
                    )
                }
            }
        }
    )
}

/**
 * Stateless view of the host's state. Every dismissal path is disabled while signing is true.
 */
@Composable
internal fun TeamSeatAutoRenewalPanel(
    info: TeamSeatRenewalLaunchInfo?,
    agreementChecked: Boolean,
    signing: Boolean,
    onDismiss: () -> Unit,
    onAgreementChecked: (Boolean) -> Unit,
    onOpenAgreement: () -> Unit,
    onSign: (TeamSeatRenewalLaunchInfo) -> Unit
) {
    // The overlay is enabled only while there is launch info to show.
    CozeSameWindowOverlayPortal(
        enabled = info != null,
        priority = CozeSameWindowOverlayPriority.Elevated
    ) {
        // onDismiss, showClose and dismissible all check signing, so the panel cannot be closed in
        // the middle of a payment.
        CozeBasicPanel(
            visible = info != null,
            onDismiss = { if (!signing) onDismiss() },
            modifier = Modifier.testTag("team-seat-auto-renewal-panel"),
            title = "开通席位自动续费",
            showClose = !signing,
            closeContentDescription = "关闭席位自动续费弹窗",
            panelColor = BasicPanelColor.White,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
            dismissible = { !signing }
        ) {
            // Content is composed only for non-null info. The lambda below passes the same info
            // back up to the host's onSign.
            if (info != null) {
                TeamSeatAutoRenewalPanelContent(
                    info = info,
                    agreementChecked = agreementChecked,
                    signing = signing,
                    onAgreementCheckedChange = onAgreementChecked,
                    onOpenAgreement = onOpenAgreement,
                    onSign = {
                        onSign(info)
                    }
                )
            }
        }
    }
}

/**
 * Lays out the terms text, three info rows, the agreement checkbox and the sign button. All of its
 * input comes from parameters.
 */
@Composable
internal fun TeamSeatAutoRenewalPanelContent(
    info: TeamSeatRenewalLaunchInfo,
    agreementChecked: Boolean,
    signing: Boolean,
    onAgreementCheckedChange: (Boolean) -> Unit,
    onOpenAgreement: () -> Unit,
    onSign: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Text(
            text = "完成本次签约后，当前增购席位将与团队版套餐保持同步续费，到期时按实际增购席位数扣款。后续变更订阅时需重新签约。",
            color = CozeTheme.colorScheme.text5,
            style = CozeTokens.Typography.xs12
        )
        // A null renewCycle gives an empty cycle label, leaving only the bracketed plan name.
        TeamSeatRenewalInfoRow("当前套餐", "【${info.planName}】${info.renewal.renewCycle?.labelText().orEmpty()}")
        TeamSeatRenewalInfoRow("当前增购席位数", "${info.renewal.additionalSeatCount}个")
        TeamSeatRenewalInfoRow("自动续费范围", "当前增购席位")
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = CozeTheme.colorScheme.bg3
        ) {
        }
        Row(verticalAlignment = Alignment.Top) {
            // Disabled while signing, so the agreement cannot be unchecked during a run.
            CozeCheckbox(
                checked = agreementChecked,
                onCheckedChange = onAgreementCheckedChange,
                enabled = !signing,
                variant = CheckboxVariant.Square,
                size = CheckboxSize.Small,
                modifier = Modifier.size(18.dp)
            )
            Spacer(Modifier.width(8.dp))
            // The agreement text is a separate click target that opens the agreement, and it is
            // also disabled while signing.
            Text(
                text = "我已阅读并同意《扣子团队订阅版服务（含自动续费条款）》",
                modifier = Modifier
                    .weight(1f)
                    .cozeClickable(enabled = !signing, onClick = onOpenAgreement),
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.xs12
            )
        }
        // Enabled only when the agreement is checked and no run is in progress. While signing it
        // shows its loading state and a processing label.
        CozeButton(
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            loading = signing,
            enabled = agreementChecked && !signing,
            onClick = onSign
        ) {
            CozeButtonText(if (signing) "签约处理中..." else "同意并签约")
        }
    }
}

/**
 * One label-value line, with the two texts pushed to opposite edges.
 */
@Composable
private fun TeamSeatRenewalInfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, color = CozeTheme.colorScheme.text5, style = CozeTokens.Typography.sm14)
        Text(
            text = value,
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
        )
    }
}

/**
 * Year maps to the yearly label; every other cycle maps to the monthly label.
 */
private fun SubscriptionRenewCycle.labelText(): String =
    if (this == SubscriptionRenewCycle.Year) "连续包年" else "连续包月"

/**
 * Returns a Result for business outcomes but rethrows coroutine cancellation. pollDelay is
 * injectable so status polling can run without real waiting.
 */
internal suspend fun executeTeamSeatAgreement(
    commerceRepository: CommerceRepository,
    expectedPaymentScope: CommercePaymentScope,
    paymentScopeController: CommercePaymentScopeController,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    refresh: suspend () -> Unit,
    actionExecution: ActionExecutionContract? = null,
    postSuccessRefreshReporter: TeamSeatPostSuccessRefreshReporter =
        NoopTeamSeatPostSuccessRefreshReporter,
    pollDelay: suspend (Long) -> Unit = ::defaultTeamSeatAgreementPollDelay
): Result<Unit> {
    // With no action contract, the run goes straight to the core with an empty actionId. Only a
    // user cancellation thrown out of the run is converted here.
    if (actionExecution == null) {
        return try {
            executeTeamSeatAgreementRun(
                commerceRepository = commerceRepository,
                expectedPaymentScope = expectedPaymentScope,
                paymentScopeController = paymentScopeController,
                launchNativePay = launchNativePay,
                awaitPaymentResult = awaitPaymentResult,
                refresh = refresh,
                postSuccessRefreshReporter = postSuccessRefreshReporter,
                pollDelay = pollDelay,
                onOrderCreated = {}
            )
        } catch (cancellation: TeamSeatAgreementUserCancellation) {
            // Without an action contract there is no token; user cancellation becomes a plain failure.
            Result.failure(
                IllegalStateException(cancellation.message ?: "已取消签约")
            )
        }
    }
    // blockStarted tells whether the contract ran the block. businessResult keeps the run's own
    // Result even after getOrThrow turns a failure into a throw.
    var blockStarted = false
    var fallbackFailure: Throwable? = null
    var businessResult: Result<Unit>? = null
    try {
        // getOrThrow inside the block lets the contract observe a business failure as an
        // exception. The onOrderCreated hook attaches the order number to the action token.
        actionExecution.execute(
            ActionDescriptor(
                module = "commerce",
                scene = "team_seat_auto_renewal",
                actionType = "sign_agreement",
                flowName = "native_pay"
            )
        ) { token ->
            blockStarted = true
            executeTeamSeatAgreementRun(
                commerceRepository = commerceRepository,
                expectedPaymentScope = expectedPaymentScope,
                paymentScopeController = paymentScopeController,
                launchNativePay = launchNativePay,
                awaitPaymentResult = awaitPaymentResult,
                refresh = refresh,
                postSuccessRefreshReporter = postSuccessRefreshReporter,
                pollDelay = pollDelay,
                actionId = token.actionId,
                onOrderCreated = { agreementOrderNo ->
                    attachAgreementOperationBestEffort(
                        execution = actionExecution,
                        token = token,
                        agreementOrderNo = agreementOrderNo
                    )
                }
            ).also { businessResult = it }.getOrThrow()
        }
        // Reached only when execute completes without throwing.
        return Result.success(Unit)
    } catch (cancellation: TeamSeatAgreementUserCancellation) {
        // User cancellation is reported as a failure that keeps its cancellation type.
        return Result.failure(cancellation)
    } catch (cancellation: CancellationException) {
        // Coroutine cancellation is never turned into a Result.
        throw cancellation
    } catch (error: Throwable) {
        // The only path that falls through to the code below, so fallbackFailure is always
        // non-null there.
        fallbackFailure = error
    }
    // The run's own Result wins over whatever the contract threw around it. If execute throws
    // after a successful run, this still returns success.
    businessResult?.let { return it }
    if (!blockStarted) {
        // The action block never ran, so run the agreement once without an
        // action context. A failure after the block started is not retried.
        return executeTeamSeatAgreementRun(
            commerceRepository = commerceRepository,
            expectedPaymentScope = expectedPaymentScope,
            paymentScopeController = paymentScopeController,
            launchNativePay = launchNativePay,
            awaitPaymentResult = awaitPaymentResult,
            refresh = refresh,
            postSuccessRefreshReporter = postSuccessRefreshReporter,
            pollDelay = pollDelay,
            onOrderCreated = {}
        )
    }
    // The block started but the run threw instead of returning. The contract's exception is
    // returned as the failure.
    return Result.failure(requireNotNull(fallbackFailure))
}

/**
 * Thin adapter to the core. The default empty actionId is used by both paths that run without an
 * action token.
 */
private suspend fun executeTeamSeatAgreementRun(
    commerceRepository: CommerceRepository,
    expectedPaymentScope: CommercePaymentScope,
    paymentScopeController: CommercePaymentScopeController,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    refresh: suspend () -> Unit,
    postSuccessRefreshReporter: TeamSeatPostSuccessRefreshReporter,
    pollDelay: suspend (Long) -> Unit,
    actionId: String = "",
    onOrderCreated: (String) -> Unit
): Result<Unit> =
    executeTeamSeatAgreementCore(
        commerceRepository = commerceRepository,
        expectedPaymentScope = expectedPaymentScope,
        paymentScopeController = paymentScopeController,
        launchNativePay = launchNativePay,
        awaitPaymentResult = awaitPaymentResult,
        refresh = refresh,
        postSuccessRefreshReporter = postSuccessRefreshReporter,
        pollDelay = pollDelay,
        actionId = actionId,
        onOrderCreated = onOrderCreated
    )

/**
 * Each suspending step is bracketed by requireCurrentPayment, so a superseded attempt stops with a
 * stale error at the next check. The finally block cleans up the platform payment.
 */
private suspend fun executeTeamSeatAgreementCore(
    commerceRepository: CommerceRepository,
    expectedPaymentScope: CommercePaymentScope,
    paymentScopeController: CommercePaymentScopeController,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    refresh: suspend () -> Unit,
    postSuccessRefreshReporter: TeamSeatPostSuccessRefreshReporter,
    pollDelay: suspend (Long) -> Unit,
    actionId: String,
    onOrderCreated: (String) -> Unit
): Result<Unit> {
    // Called before capture on every run. A null capture means the expected scope no longer
    // applies, and the run returns a stale failure without creating an order.
    paymentScopeController.invalidate()
    val paymentToken = paymentScopeController.capture(expectedPaymentScope)
        ?: return Result.failure(TeamSeatAgreementStaleException())

    // Local guard used before and after each remote call, the launch and the wait.
    fun requireCurrentPayment() {
        if (!paymentScopeController.isCurrent(paymentToken)) {
            throw TeamSeatAgreementStaleException()
        }
    }

    // Set only by the catch blocks, so cleanup errors can be attached to the failure that is
    // already propagating.
    var primaryFailure: Throwable? = null
    // Becomes true once awaitPaymentResult returns. After that point the platform payment is never
    // cancelled.
    var paymentResultObserved = false
    // Stays null until an order exists, so a failure before order creation cancels nothing.
    var cancelRequest: PaymentResultCancelRequest? = null
    return try {
        requireCurrentPayment()
        val order = commerceRepository.createTeamSeatAgreement().getOrThrow()
        requireCurrentPayment()
        // The trace id joins both generations and the attempt id. For example, payment generation
        // 4, repository generation 2 and attempt a1 give team-seat-agreement-4-2-a1.
        val paymentIdentity = CommercePaymentDiagnosticIdentity(
            paymentTraceId = "team-seat-agreement-" +
                "${paymentToken.scope.paymentGeneration}-" +
                "${paymentToken.scope.repositoryGeneration}-" +
                paymentToken.attemptId,
            attemptId = paymentToken.attemptId,
            paymentGeneration = paymentToken.scope.paymentGeneration,
            repositoryGeneration = paymentToken.scope.repositoryGeneration,
            source = TEAM_SEAT_AGREEMENT_PAYMENT_DIAGNOSTIC_SOURCE
        )
        cancelRequest = PaymentResultCancelRequest(
            channel = PaymentResultChannel.NativePay,
            orderId = order.agreementOrderNo,
            attemptId = paymentIdentity.attemptId,
            paymentTraceId = paymentIdentity.paymentTraceId,
            paymentGeneration = paymentIdentity.paymentGeneration,
            repositoryGeneration = paymentIdentity.repositoryGeneration,
            source = paymentIdentity.source
        )
        // Runs before launch, so an action token gets the order number even if the launch then
        // fails.
        onOrderCreated(order.agreementOrderNo)
        val launchResult = launchNativePay(order.toNativePayRequest(paymentIdentity))
        // Any launch result other than Started fails the run. Only a Failed result supplies its
        // reason; other results use a fixed fallback message.
        if (launchResult != CommercePaymentLaunchResult.Started) {
            throw IllegalStateException(
                (launchResult as? CommercePaymentLaunchResult.Failed)?.reason ?: "席位自动续费签约拉起失败"
            )
        }
        requireCurrentPayment()
        // Waits up to the five-minute payment timeout for the platform result of this order and
        // attempt.
        val paymentResult = awaitPaymentResult(
            PaymentResultWaitRequest(
                channel = PaymentResultChannel.NativePay,
                orderId = order.agreementOrderNo,
                attemptId = paymentIdentity.attemptId,
                paymentTraceId = paymentIdentity.paymentTraceId,
                timeoutMillis = TEAM_SEAT_AGREEMENT_PAYMENT_TIMEOUT_MILLIS,
                paymentGeneration = paymentIdentity.paymentGeneration,
                repositoryGeneration = paymentIdentity.repositoryGeneration,
                source = paymentIdentity.source
            )
        )
        paymentResultObserved = true
        // Checked after the wait, so a result that arrives for a superseded attempt is discarded
        // as stale.
        requireCurrentPayment()
        // Success, ShowCounter and Processing all go on to server polling. The server status
        // decides the outcome.
        when (paymentResult) {
            CommercePaymentResult.Success,
            CommercePaymentResult.ShowCounter,
            CommercePaymentResult.Processing -> Unit
            // Thrown here and then caught by the generic handler below, so the caller receives it
            // inside a failed Result unless it is itself a CancellationException.
            CommercePaymentResult.Canceled -> {
                throw TeamSeatAgreementUserCancellation("已取消签约")
            }
            is CommercePaymentResult.Failed -> {
                throw IllegalStateException(
                    paymentResult.reason.ifBlank { "席位自动续费签约失败" }
                )
            }
            is CommercePaymentResult.Unavailable -> {
                // Unavailable carries a non-string reason, so its toString text becomes the
                // message.
                throw IllegalStateException(paymentResult.reason.toString())
            }
            is CommercePaymentResult.Unknown -> {
                throw IllegalStateException(
                    paymentResult.reason.ifBlank { "席位自动续费签约结果未知" }
                )
            }
        }

        // At most 10 status queries. Delays happen only between queries, so a status that stays
        // pending waits 9 × 3 s = 27 s in pollDelay before giving up.
        repeat(TEAM_SEAT_AGREEMENT_STATUS_POLL_MAX_COUNT) { index ->
            requireCurrentPayment()
            // A failed status request throws and ends polling at once; it is not retried.
            val status = commerceRepository.getTeamSeatAgreementStatus(order.agreementOrderNo).getOrThrow()
            requireCurrentPayment()
            when (status) {
                // Active ends the run with success even if the follow-up refresh fails; that
                // failure is only reported.
                TeamSeatAgreementStatus.Active -> {
                    runTeamSeatAgreementRefreshBestEffort(
                        refresh = refresh,
                        reporter = postSuccessRefreshReporter,
                        failure = { error ->
                            TeamSeatPostSuccessRefreshFailure(
                                flow = TeamSeatPostSuccessFlow.Agreement,
                                phase = TeamSeatPostSuccessFailurePhase.Refresh,
                                actionId = actionId,
                                operationId = order.agreementOrderNo,
                                paymentGeneration = paymentIdentity.paymentGeneration,
                                repositoryGeneration = paymentIdentity.repositoryGeneration,
                                error = error
                            )
                        }
                    )
                    return Result.success(Unit)
                }
                TeamSeatAgreementStatus.Failed -> {
                    throw IllegalStateException("席位自动续费签约未完成")
                }
                TeamSeatAgreementStatus.Pending -> {
                    // Skips the delay after the last query (index 9), so the run goes straight to
                    // the pending-confirmation failure.
                    if (index < TEAM_SEAT_AGREEMENT_STATUS_POLL_MAX_COUNT - 1) {
                        pollDelay(TEAM_SEAT_AGREEMENT_STATUS_POLL_INTERVAL_MILLIS)
                    }
                }
            }
        }
        // Still pending after all queries. This failure tells the user to refresh later rather
        // than reporting a definite error.
        Result.failure(IllegalStateException("签约结果确认中，请稍后刷新查看"))
    } catch (cancellation: CancellationException) {
        // Recorded so a cleanup error can be attached to it, then rethrown as is.
        primaryFailure = cancellation
        throw cancellation
    } catch (error: Throwable) {
        // Any other error, including a stale exception, becomes the returned failure. That failure
        // holds the same instance, so suppressed cleanup errors added later are visible to the
        // caller.
        primaryFailure = error
        Result.failure(error)
    } finally {
        // Cancel the platform payment only when no payment result was observed.
        val request = cancelRequest
        // Applies when the run ends after the order was created but before any result was
        // observed, for example on a launch failure, a stale check after launch, a failed wait or
        // cancellation.
        if (!paymentResultObserved && request != null) {
            try {
                // NonCancellable lets the platform cancel run even when this coroutine is being
                // cancelled.
                withContext(NonCancellable) {
                    paymentScopeController.cancelPlatformPayment(request)
                }
            } catch (cleanupError: Throwable) {
                // A cleanup error is attached to the primary failure when there is one and is
                // thrown only when there is none.
                val failure = primaryFailure ?: throw cleanupError
                failure.addSuppressed(cleanupError)
            }
        }
    }
}

/**
 * Runs the post-success refresh so that its failure cannot turn a completed agreement into an
 * error. Only cancellation escapes.
 */
private suspend fun runTeamSeatAgreementRefreshBestEffort(
    refresh: suspend () -> Unit,
    reporter: TeamSeatPostSuccessRefreshReporter,
    failure: (Throwable) -> TeamSeatPostSuccessRefreshFailure
) {
    // The try yields null on success, which the elvis turns into an early return. Only a caught
    // error reaches the report.
    val error = try {
        refresh()
        null
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        error
    } ?: return
    try {
        // The failure record is built lazily from the error. A failing reporter is ignored, while
        // a cancellation from it is rethrown.
        reporter.report(failure(error))
    } catch (reportCancellation: CancellationException) {
        throw reportCancellation
    } catch (_: Throwable) {
    }
}

/**
 * Links the order number to the action token. Any non-cancellation error falls back to the
 * unchanged token, so attaching never fails the payment.
 */
private fun attachAgreementOperationBestEffort(
    execution: ActionExecutionContract,
    token: ActionToken,
    agreementOrderNo: String
): ActionToken = try {
    execution.attachOperation(token, agreementOrderNo)
} catch (cancellation: CancellationException) {
    throw cancellation
} catch (_: Throwable) {
    token
}

/**
 * Upper bound on status queries in one run.
 */
private const val TEAM_SEAT_AGREEMENT_STATUS_POLL_MAX_COUNT: Int = 10
/**
 * Wait between two pending status queries.
 */
private const val TEAM_SEAT_AGREEMENT_STATUS_POLL_INTERVAL_MILLIS: Long = 3_000L
/**
 * Source tag carried by the diagnostic identity and by both the wait and cancel requests.
 */
internal const val TEAM_SEAT_AGREEMENT_PAYMENT_DIAGNOSTIC_SOURCE: String = "team_seat_agreement"

/**
 * Five minutes, passed as the wait timeout for the platform payment result.
 */
internal const val TEAM_SEAT_AGREEMENT_PAYMENT_TIMEOUT_MILLIS: Long = 300_000L
