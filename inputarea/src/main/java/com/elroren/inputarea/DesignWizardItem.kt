/*
 * Renders the design-guide toggle in a lazy list; each change launches a coroutine that writes a
 * copy of the config with the new flag.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.ui.icons.CozeIcons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 设计引导开关：点击写入 [AgentToolsConfig.designWizard] 并更新配置。 */
private class DesignWizardItem(
    private val config: AgentToolsConfig,
    private val scope: CoroutineScope,
    private val plugin: ChatAgentToolsPlugin,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val checked = config.designWizard
        // Always enabled, unlike the mode rows, which follow plugin.isModeDisabled().
        AgentToggleRow(
            title = "设计引导",
            icon = CozeIcons.penTool,
            imageUrl = "",
            checked = checked,
            enabled = true,
            onCheckedChange = remember(scope, plugin, config) {
                { next ->
                    scope.launch {
                        // The copy keeps every other field of the config captured at composition;
                        // only designWizard takes the new value.
                        plugin.update(config.copy(designWizard = next))
                    }
                    Unit
                }
            },
        )
    }
}
