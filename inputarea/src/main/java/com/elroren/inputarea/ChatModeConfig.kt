package com.elroren.inputarea

import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.api.ide_api.ProjectProjectMode

/**
 * 模式配置（供 UI 层使用）。
 */
data class ChatModeConfig(
    val mode: ProjectProjectMode,
    val label: String,
    val shortLabel: String,
    val description: String,
    val icon: ImageVector
)
