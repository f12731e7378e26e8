/*
 * Renders the row for the Agent run mode; it shows as selected when the config's mode is Agent and
 * as disabled when the plugin reports modes disabled.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.ui.icons.CozeIcons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 运行所有指令：点击切换到 Agent 模式并写入配置（与 [AgentModeRow] 配合）。 */
private class RunAllItem(
    private val config: AgentToolsConfig,
    private val plugin: ChatAgentToolsPlugin,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        AgentModeRow(
            title = "运行所有指令",
            subtitle = null,
            icon = CozeIcons.zap,
            selected = config.mode == AgentToolsMode.Agent,
            disabled = plugin.isModeDisabled(),
            onClick = remember(scope, plugin, config) {
                {
                    scope.launch {
                        // switchRunMode derives the next config from the captured one; its result,
                        // not config itself, is what update stores.
                        val next = plugin.switchRunMode(config, AgentToolsMode.Agent)
                        plugin.update(next)
                    }
                    // Keeps the lambda returning Unit.
                    Unit
                }
            },
        )
    }
}
