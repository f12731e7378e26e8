package com.elroren.feature.share

import androidx.compose.ui.unit.Dp

/** 分享任务 Header 的布局规格。 */
data class ShareTaskHeaderLayoutSpec private constructor(
    val appliesStatusBarInset: Boolean,
    val contentTopPadding: Dp,
    val contentHeight: Dp,
)
