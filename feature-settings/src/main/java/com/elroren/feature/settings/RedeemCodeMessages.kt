/*
 * Groups the user-facing strings for redeeming a code (prompt, preview and confirm buttons, error
 * and success messages, and result labels), each with a Chinese default.
 */
package com.elroren.feature.settings

/**
 * Every property has a default, so RedeemCodeMessages() yields the full set, and named arguments
 * or copy() can replace single strings while keeping the rest.
 */
data class RedeemCodeMessages(
    val title: String = "兑换套餐",
    val description: String = "输入达人/活动兑换码，获取对应版本权益",
    val inputPlaceholder: String = "请输入兑换码",
    val previewButton: String = "查看兑换结果",
    val confirmButton: String = "兑换",
    val emptyCodeError: String = "请输入兑换码",
    val previewFailedError: String = "查看兑换结果失败，请稍后重试",
    val invalidPreviewError: String = "兑换码信息异常，请稍后重试",
    val redeemFailedError: String = "兑换失败，请稍后重试",
    val redeemUnavailableError: String = "兑换码不可兑换",
    val redeemSuccess: String = "兑换成功。权益生效可能存在延时， 请稍后查看",
    val durationLabel: String = "体验时长",
    val creditLabel: String = "随套餐发放积分",
)
