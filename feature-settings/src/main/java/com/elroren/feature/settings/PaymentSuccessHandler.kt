/*
 * Sends a tracking event after a subscription payment succeeds. The change action picks the event
 * name, which is built into an event with the plan name, launch params, order number and current
 * detail, then handed to the safe tracking helper on the given scope.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSelectionToken
import kotlinx.coroutines.CoroutineScope

suspend fun paymentSuccessHandler(
    orderNo: String?,
    startedAtMillis: Long,
    action: SubscriptionChangeAction,
    token: SubscriptionSelectionToken,
    args: SubscriptionDetailScreenArgs,
    currentDetail: MutableState<SubscriptionDetail?>,
    scope: CoroutineScope,
) {
    // Shadows the parameter; any action except Upgrade or Downgrade reports pay_success.
    val action = when (action) {
        SubscriptionChangeAction.Upgrade -> "upgrade_success"
        SubscriptionChangeAction.Downgrade -> "downgrade_success"
        else -> "pay_success"
    }
    // currentDetail is read once here, so the event holds the detail as it was at this call.
    trackSubscriptionActionSafely(
        scope = scope,
        args = args,
        event = subscriptionActionEvent(
            action = action,
            objectType = "subscription_plan",
            objectName = token.planName,
            launchParams = args.launchParams,
            token = token,
            orderNo = orderNo,
            currentDetail = currentDetail.value,
        ),
    )
}
