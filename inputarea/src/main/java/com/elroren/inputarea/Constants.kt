/*
 * Renderer id and height cap for the task-progress panel, taken from theme spacing tokens.
 */
package com.elroren.inputarea

import androidx.compose.ui.unit.Dp
import com.elroren.ui.theme.CozeTokens

internal const val TaskProgressRendererId: String = "task-progress.root"
internal val TaskProgressPanelMaxHeight: Dp = CozeTokens.Spacing.app(232)
