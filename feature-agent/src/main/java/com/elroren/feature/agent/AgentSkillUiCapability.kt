/*
 * Contract for supplying two composable dialogs, each driven entirely by one request object.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable

interface AgentSkillUiCapability {
    @Composable
    fun ActivationDialog(request: AgentSkillActivationRequest)

    @Composable
    fun SelectionPanel(request: AgentSkillSelectionRequest)
}
