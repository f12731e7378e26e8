/*
 * Renders the Plan choice as an AgentModeRow whose selected and disabled states come from the
 * config mode and the plugin, and whose click switches the mode to Plan.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AgentToolsPanelPlanItem(
    private val config: AgentToolsConfig,
    private val plugin: ChatAgentToolsPlugin,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AgentModeRow(
            title       = "计划模式",
            subtitle = "专注制定任务计划，不主动执行和修改操作",
            icon        = CozeIcons.userGuide,
            selected    = config.mode == AgentToolsMode.Plan,
            disabled  = plugin.isModeDisabled(),
            onClick     = {
                scope.launch {
                    // config is the value captured at construction, so the switch starts from the
                    // state this row was built with.
                    val newConfig = plugin.switchCollaborationMode(config, AgentToolsMode.Plan)
                    plugin.update(newConfig)
                }
            },
        )
    }
}
