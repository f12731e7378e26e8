/*
 * Holds ids and size limits for the model selection panel and builds the Auto option, whose icon
 * is a composable sparkles mark.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size

const val ModelSelectPanelId = "model-select.panel"

/**
 * The panel id and the renderer id share the same string value.
 */
const val ModelSelectPanelRendererId = "model-select.panel"

const val ModelSelectOptionsRendererId = "model-select.options-left"

const val AutoModelSelectId = "auto"

/**
 * Each call builds a new option whose id is AutoModelSelectId, so callers can compare a selection
 * against that id.
 */
fun createAutoModelSelectOption() = ModelSelectOption(
    id = AutoModelSelectId,
    name = "Auto",
    description = "自动选择最优模型",
    icon = AutoModelIcon,
)

// ModelSelectMaxWidth 模型选择触发器最大宽度。
const val ModelSelectMaxWidth = 160

// ModelSelectMenuMaxHeight 模型选择下拉菜单最大高度。
const val ModelSelectMenuMaxHeight = 420

/** The Auto option's icon: the sparkles mark at the option icon size. */
val AutoModelIcon: @androidx.compose.runtime.Composable () -> Unit = {
    androidx.compose.material.Icon(
        imageVector = com.elroren.ui.icons.CozeIcons.sparkles,
        contentDescription = null,
        modifier = androidx.compose.ui.Modifier.size(com.elroren.ui.theme.CozeTokens.Spacing.app(16)),
        tint = com.elroren.ui.theme.CozeTheme.colorScheme.text1,
    )
}
