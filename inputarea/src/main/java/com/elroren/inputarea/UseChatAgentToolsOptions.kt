/*
 * Groups what agent tool loading needs: a suspending getTools call, project type and mode,
 * nullable flag maps and optional change callbacks.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentGetToolsResponse
import com.elroren.api.build_agent_api.AgentToolItem
import com.elroren.api.ide_api.ProjectProjectMode
import com.elroren.api.ide_api.ProjectVibeProjectType

/**
 * Four fields have no default and must be passed: projectType, onBatchSettingChange,
 * enablePlanModeFG and getTools; mode defaults to Agent.
 */
data class UseChatAgentToolsOptions(
    val projectType: ProjectVibeProjectType,
    val values: Map<String, Boolean>? = null,
    val wizards: Map<String, Boolean>? = null,
    val onBeforeGetToolsChange: (() -> Unit)? = null,
    val onAfterGetToolsChange: ((List<AgentToolItem>) -> Unit)? = null,
    val mode: ProjectProjectMode = ProjectProjectMode.Agent,
    val onBatchSettingChange: (BatchSettingChange) -> Unit,
    val modeDisabled: Boolean = false,
    val enablePlanModeFG: Boolean,
    val getTools: suspend () -> AgentGetToolsResponse,
)
