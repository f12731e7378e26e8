package com.elroren.feature.settings

// 权益矩阵单元格。
sealed interface SubscriptionBenefitsMatrixCell {
    // 空单元格。
    data object Empty : SubscriptionBenefitsMatrixCell

    // 勾选单元格。
    data object Check : SubscriptionBenefitsMatrixCell

    // 文案单元格。
    data class Text(val value: String) : SubscriptionBenefitsMatrixCell
}
