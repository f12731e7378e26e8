package com.elroren.feature.settings

// 权益高亮单元格样式。
data class SubscriptionBenefitsMatrixHighlightStyle(
    val left: Boolean = false,
    val top: Boolean = false,
    val right: Boolean = false,
    val bottom: Boolean = false,
    val topOuterOffsetDp: Int = 0,
    val bottomOuterOffsetDp: Int = 0,
    val topContentPaddingDp: Int = 0,
    val bottomContentPaddingDp: Int = 0,
    val topCornerRadiusDp: Int = 0,
    val bottomCornerRadiusDp: Int = 0
)
