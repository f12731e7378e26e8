package com.elroren.inputarea

/**
 * 技能面板渲染作用域
 */
data class CozeClawSkillsPanelRendererScope(
    val model: InputAreaModel,
    val plugin: CozeClawSkillsInputAreaPlugin,
    val open: Boolean,
    val tab: CozeClawSkillsTab,
    val backRequestCount: Int,
    val inline: Boolean = false,
    val searchText: String = "",
    val completeSelection: suspend () -> Unit = {},
    val onBackRequest: () -> Unit,
    val onCancel: () -> Unit,
)
