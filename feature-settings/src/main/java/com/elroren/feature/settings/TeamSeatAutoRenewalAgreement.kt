/*
 * Runs the team seat auto-renewal signing flow and turns its outcome into UI feedback. It reports
 * a button click, awaits executeTeamSeatAgreement, then clears the signing flag on either outcome.
 * Success and error messages are shown only while the payment scope controller still reports the
 * scope the flow started with. If the scope changes during payment, the flag is still cleared, but
 * messages and dismissal are suppressed.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScope
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun runTeamSeatAgreement(
    reporter: TeamSeatAutoRenewalReporter,
    info: TeamSeatRenewalLaunchInfo,
    repository: CommerceRepository,
    expectedPaymentScope: CommercePaymentScope,
    paymentScopeController: CommercePaymentScopeController,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    refresh: suspend () -> Unit,
    actionExecution: ActionExecutionContract,
    postSuccessRefreshReporter: TeamSeatPostSuccessRefreshReporter,
    coroutineScope: CoroutineScope,
    showSuccess: (String) -> Unit,
    onDismiss: () -> Unit,
    signing: MutableState<Boolean>,
    showError: (String) -> Unit,
) {
    reporter.reportSafely(
        TeamSeatAutoRenewalActionEvent(
            kind = TeamSeatAutoRenewalEventKind.AgreementButtonClicked,
            seatCount = info.renewal.additionalSeatCount,
        ),
    )

    // Suspends until the agreement attempt completes and returns a Result that fold splits into
    // the two branches below.
    val result = executeTeamSeatAgreement(
        commerceRepository = repository,
        expectedPaymentScope = expectedPaymentScope,
        paymentScopeController = paymentScopeController,
        launchNativePay = launchNativePay,
        awaitPaymentResult = awaitPaymentResult,
        refresh = refresh,
        actionExecution = actionExecution,
        postSuccessRefreshReporter = postSuccessRefreshReporter,
    )
    result.fold(
        onSuccess = {
            signing.value = false
            if (paymentScopeController.snapshot() == expectedPaymentScope) {
                // Reporting runs in its own coroutine so the success message and dismissal are not
                // held up by the report call.
                coroutineScope.launch {
                    reporter.reportSafely(
                        TeamSeatAutoRenewalActionEvent(
                            kind = TeamSeatAutoRenewalEventKind.AgreementSucceeded,
                            seatCount = info.renewal.additionalSeatCount,
                        ),
                    )
                }
                showSuccess("签约成功！")
                // Only the success branch calls onDismiss; the failure branch leaves dismissal to
                // the caller.
                onDismiss()
            }
        },
        onFailure = { throwable ->
            signing.value = false
            if (paymentScopeController.snapshot() == expectedPaymentScope) {
                // Falls back to a fixed message when the throwable has no message.
                showError(throwable.message ?: "席位自动续费签约失败")
            }
        },
    )
}
