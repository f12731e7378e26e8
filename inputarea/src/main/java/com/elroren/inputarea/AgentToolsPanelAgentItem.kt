/*
 * Renders the Agent choice as an AgentModeRow in a lazy list and, on click, asks the plugin for a
 * config switched to Agent mode and applies it.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AgentToolsPanelAgentItem(
    private val config: AgentToolsConfig,
    private val plugin: ChatAgentToolsPlugin,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Shown as selected for both Agent and DangerousConfirm, so either mode highlights this
        // row.
        AgentModeRow(
            title       = "Agent模式",
            subtitle = "自主规划、执行复杂任务并完成目标",
            icon        = CozeIcons.bot,
            selected    = config.mode == AgentToolsMode.Agent || config.mode == AgentToolsMode.DangerousConfirm,
            disabled  = plugin.isModeDisabled(),
            onClick     = {
                scope.launch {
                    // The returned config, not the captured one, is what update receives.
                    val newConfig = plugin.switchCollaborationMode(config, AgentToolsMode.Agent)
                    plugin.update(newConfig)
                }
            },
        )
    }
}
