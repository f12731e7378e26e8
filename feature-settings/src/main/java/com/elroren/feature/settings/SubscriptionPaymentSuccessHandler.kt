/*
 * Reports a successful subscription payment once and, where it applies, passes a team subscription
 * request on to the caller. notifyWithoutRefundDecision first calls notifyPaymentSuccess. It then
 * builds a request through the isCurrentPayment check and buildTeamRequest, and forwards it to
 * onTeamSubscriptionSuccess if an enterprise exists or the action is New. A flag makes repeat
 * calls return at once, and firstTeamPurchaseFlowStarted records whether the forwarded request had
 * no enterprise.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.domain.commerce.CommercePaymentScope
import com.elroren.domain.commerce.SubscriptionSelectionToken
import com.elroren.domain.commerce.TeamSubscriptionSuccessRequest

@StabilityInferred(parameters = 0)
internal class SubscriptionPaymentSuccessHandler(
    private val action: SubscriptionChangeAction,
    private val token: SubscriptionSelectionToken,
    private val paymentScope: CommercePaymentScope,
    private val isCurrentPayment: () -> Boolean,
    private val buildTeamRequest: (
        String,
        CommercePaymentScope,
        String,
        Long
    ) -> TeamSubscriptionSuccessRequest?,
    private val notifyPaymentSuccess: suspend (String, Long) -> Unit,
    private val onTeamSubscriptionSuccess: (TeamSubscriptionSuccessRequest) -> Unit
) {
    private var paymentSuccessNotified: Boolean = false

    var firstTeamPurchaseFlowStarted: Boolean = false
        private set

    suspend fun notifyWithoutRefundDecision(orderId: String, attemptId: Long) {
        if (paymentSuccessNotified) {
            return
        }
        // Set before the suspending call, so a second call made while notifyPaymentSuccess is
        // suspended returns early instead of notifying twice.
        paymentSuccessNotified = true
        notifyPaymentSuccess(orderId, attemptId)
        val request = teamSubscriptionSuccessRequestForPayment(
            token = token,
            paymentScope = paymentScope,
            orderId = orderId,
            attemptId = attemptId,
            isCurrentPayment = isCurrentPayment,
            buildRequest = buildTeamRequest
        ) ?: return
        // Without an existing enterprise, only a new subscription continues into the team flow.
        if (request.hasEnterprise || action == SubscriptionChangeAction.New) {
            // Example: with hasEnterprise false and action New, this becomes true; with
            // hasEnterprise true, it becomes false whatever the action.
            firstTeamPurchaseFlowStarted = !request.hasEnterprise
            onTeamSubscriptionSuccess(request)
        }
    }
}

/**
 * The team request for a payment, built from the selected plan's name; a payment that is no
 * longer current gets none.
 */
private fun teamSubscriptionSuccessRequestForPayment(
    token: SubscriptionSelectionToken,
    paymentScope: CommercePaymentScope,
    orderId: String,
    attemptId: Long,
    isCurrentPayment: () -> Boolean,
    buildRequest: (String, CommercePaymentScope, String, Long) -> TeamSubscriptionSuccessRequest?,
): TeamSubscriptionSuccessRequest? {
    // Runs after notifyPaymentSuccess, so a payment that is no longer current is still reported
    // but yields no team request.
    if (!isCurrentPayment()) return null
    return buildRequest(token.planName, paymentScope, orderId, attemptId)
}
