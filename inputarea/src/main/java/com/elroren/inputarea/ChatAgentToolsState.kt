/*
 * Holds the agent tool list, feature flags, and the current collaboration and run modes, paired
 * with callbacks that receive a newly chosen mode.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentToolItem
import com.elroren.api.ide_api.ProjectProjectMode

data class ChatAgentToolsState(
    val toolList: List<AgentToolItem>,
    val enablePlanModeFG: Boolean,
    val supportsPlanMode: Boolean,
    val supportsDesignWizard: Boolean,
    val collabMode: CollaborationMode,
    val runMode: ProjectProjectMode,
    val handleCollabChange: (CollaborationMode) -> Unit,
    val handleRunModeChange: (ProjectProjectMode) -> Unit
)
