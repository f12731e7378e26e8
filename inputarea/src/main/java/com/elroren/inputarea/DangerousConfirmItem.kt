/*
 * Renders one mode row in a lazy list; tapping it launches a coroutine that asks the plugin for a
 * config switched to DangerousConfirm and stores that result.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.ui.icons.CozeIcons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 危险操作需确认：点击切换到 [AgentToolsMode.DangerousConfirm] 模式并写入配置。 */
private class DangerousConfirmItem(
    private val config: AgentToolsConfig,
    private val plugin: ChatAgentToolsPlugin,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        AgentModeRow(
            title = "危险操作需确认",
            subtitle = null,
            icon = CozeIcons.shieldCheck,
            selected = config.mode == AgentToolsMode.DangerousConfirm,
            disabled = plugin.isModeDisabled(),
            onClick = remember(scope, plugin, config) {
                {
                    // launch returns at once, so the click never waits; update runs only after
                    // switchRunMode finishes, in the same coroutine.
                    scope.launch {
                        val next = plugin.switchRunMode(config, AgentToolsMode.DangerousConfirm)
                        plugin.update(next)
                    }
                    // Makes the lambda return Unit instead of the Job from launch.
                    Unit
                }
            },
        )
    }
}
