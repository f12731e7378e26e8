package com.elroren.domain.commerce

/**
 * 支付中断保留弹窗文案。
 */
data class PaymentRetentionConfig(
    val title: String = "",
    val subtitle: String = "",
    val subtitleIconUrl: String = "",
    val benefits: List<String> = emptyList(),
    val keepPaymentText: String = "",
    val exitPaymentText: String = ""
)
