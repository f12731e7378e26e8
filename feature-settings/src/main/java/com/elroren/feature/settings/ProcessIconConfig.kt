package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 进程图标配置
 */
internal data class ProcessIconConfig(
    val icon: @Composable () -> ImageVector,
    val tint: Color,
    val background: Color
)
