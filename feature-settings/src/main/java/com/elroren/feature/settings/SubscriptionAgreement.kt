package com.elroren.feature.settings

// 购买协议链接。
data class SubscriptionAgreement(
    // 协议标题。
    val title: String,
    // 协议显示文案。
    val label: String,
    // 协议链接。
    val url: String
)
