package com.elroren.feature.coding

/**
 * 部署通知的发送结果与提示文案。
 */
data class CodingDeployNoticeFeedback(
    val sent: Boolean,
    val message: String,
)
