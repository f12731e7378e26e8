package com.elroren.feature.settings

// 权益矩阵分组。
data class SubscriptionBenefitsMatrixGroup(
    // 分组 code。
    val code: String,
    val rows: List<SubscriptionBenefitsMatrixRow>
)
