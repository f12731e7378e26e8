/*
 * Pairs each cancellation outcome's user-facing message with whether it counts as success.
 */
package com.elroren.feature.settings

enum class SubscriptionCancellationFeedback(val message: String, val success: Boolean) {
    CancelFailed("取消订阅失败，请稍后重试", false),
    RefreshFailed("取消成功，但订阅信息刷新失败，请重试刷新", false),
    Completed("取消成功", true),
}
