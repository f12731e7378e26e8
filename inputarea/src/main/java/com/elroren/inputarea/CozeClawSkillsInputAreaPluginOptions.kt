/*
 * Optional settings for the skills input-area plugin; every field has a default, so an empty
 * constructor is valid.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Agent and project IDs are lambdas, read when called rather than fixed; null renderers mean none
 * was supplied.
 */
data class CozeClawSkillsInputAreaPluginOptions(
    val getAgentId: () -> String? = { null },
    val getProjectId: () -> String? = { null },
    val actionsDisabled: Boolean = false,
    val pluginActionVisible: Boolean = true,
    val onActionsDisabled: (reason: String) -> Unit = {},
    val panelRenderer: (@Composable (CozeClawSkillsPanelRendererScope.() -> Unit))? = null,
    val segmentImageRenderer: (@Composable (src: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit)? = null,
)
