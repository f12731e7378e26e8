/*
 * Renders the Ask choice as an AgentModeRow, selected only when the config mode is Ask, and on
 * click has the plugin switch the captured config to Ask and apply the result.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AgentToolsPanelAskItem(
    private val config: AgentToolsConfig,
    private val plugin: ChatAgentToolsPlugin,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AgentModeRow(
            title       = "对话模式",
            subtitle = "纯问答交互，不主动执行和修改操作",
            icon        = CozeIcons.messageSquareText,
            selected    = config.mode == AgentToolsMode.Ask,
            disabled  = plugin.isModeDisabled(),
            onClick     = {
                scope.launch {
                    // Runs inside scope.launch, so the click returns at once and the
                    // switch-then-update pair shares the scope's lifetime.
                    val newConfig = plugin.switchCollaborationMode(config, AgentToolsMode.Ask)
                    plugin.update(newConfig)
                }
            },
        )
    }
}
