/*
 * Turns each subscription activation feedback item into a toast for as long as the feedback flow
 * is collected. The call suspends inside the collection, so it returns only when the flow
 * completes or the calling coroutine is cancelled.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionActivationStatus
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.components.toast.ToastAction
import com.elroren.ui.components.toast.ToastVariant
import kotlinx.coroutines.CoroutineScope

/**
 * 统一订阅/支付反馈监听器。
 * 消费 CozeSubscriptionActivationMonitor.feedback，按 status 分流展示 toast：
 * - Active：成功提示 + "查看"跳购买记录
 * - Closed/Pending/Unknown：中性提示"到账稍有延迟"
 */
internal class SubscriptionFeedbackCollector(
    private val subscriptionActivationMonitor: CozeSubscriptionActivationMonitor?,
    private val navigator: CozeProductionNavigator,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // With no monitor injected, or no feedback flow exposed, nothing is collected and no toast
        // is shown.
        val monitor = subscriptionActivationMonitor ?: return
        val feedbackFlow = monitor.feedback ?: return
        // Items are handled one at a time, in emission order.
        feedbackFlow.collect { feedback ->
            when (feedback.status) {
                SubscriptionActivationStatus.Active -> {
                    // A blank plan name gives the generic text; for example, plan "Pro" yields
                    // "Pro订阅成功".
                    val message = if (feedback.planName.isBlank()) {
                        "订阅成功"
                    } else {
                        "${feedback.planName}订阅成功"
                    }
                    // The success toast lasts 5000 ms, and its action opens the purchase history
                    // route through the navigator.
                    CozeToastManager.show(
                        message = message,
                        variant = ToastVariant.Success,
                        duration = 5000L,
                        action = ToastAction(
                            label = "查看",
                            onClick = { navigator.open("settings/purchase-history") },
                        ),
                    )
                }
                // Every non-Active status gets the same plain text toast.
                SubscriptionActivationStatus.Closed,
                SubscriptionActivationStatus.Pending,
                SubscriptionActivationStatus.Unknown,
                    -> {
                    CozeToastManager.showText(
                        message = "支付已完成，套餐权益到账稍有延迟，请稍后查看",
                    )
                }
            }
        }
    }
}
