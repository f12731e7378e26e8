package com.elroren.feature.settings

// 权益矩阵绘制层级。
enum class SubscriptionBenefitsMatrixDrawLayer {
    // 父级边框。
    ParentBorder,

    // 单元格内容。
    CellContent,

    // 高亮边框。
    HighlightBorder
}
