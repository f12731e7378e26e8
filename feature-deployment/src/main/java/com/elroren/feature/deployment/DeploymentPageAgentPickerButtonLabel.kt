/*
 * Renders the picker's confirm button text. While a plugin is being installed it shows a fixed
 * in-progress label; otherwise the config supplies the label based on whether the selected agent
 * already has its plugin installed.
 */
package com.elroren.feature.deployment

import androidx.compose.runtime.Composable

import com.elroren.domain.deployment.DeploymentAgent
import com.elroren.domain.deployment.DeploymentAgentPluginStatus
import com.elroren.ui.components.button.CozeButtonText

internal class DeploymentPageAgentPickerButtonLabel(
    private val state: DeploymentPageAgentPickerState,
    private val config: DeploymentAgentPickerConfig,
    private val hasSelectedAgent: DeploymentAgent?
) {
    @Composable
    fun Content() {
        CozeButtonText(
            text = when {
                state.installingPlugin -> "正在添加"
                else -> config.confirmLabel(
                    hasSelectedAgent?.pluginStatus == DeploymentAgentPluginStatus.Installed
                )
            }
        )
    }
}
