/*
 * Holds the inputs for an agent tools control: project type and mode, optional boolean maps, a
 * suspend getTools loader, and optional callbacks around tool loading and opening.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentGetToolsResponse
import com.elroren.api.build_agent_api.AgentToolItem
import com.elroren.api.ide_api.ProjectProjectMode
import com.elroren.api.ide_api.ProjectVibeProjectType

/**
 * As a data class, equals and copy also compare the lambda fields, so props built with separate
 * lambda instances are usually unequal.
 */
data class ChatAgentToolsProps(
    val projectType: ProjectVibeProjectType,
    val values: Map<String, Boolean>? = null,
    val wizards: Map<String, Boolean>? = null,
    val onBatchSettingChange: (BatchSettingChange) -> Unit,
    val onBeforeGetToolsChange: (() -> Unit)? = null,
    val onAfterGetToolsChange: ((List<AgentToolItem>) -> Unit)? = null,
    val mode: ProjectProjectMode = ProjectProjectMode.Agent,
    val modeDisabled: Boolean = false,
    val enablePlanModeFG: Boolean,
    val getTools: suspend () -> AgentGetToolsResponse,
    val onOpenChange: ((Boolean) -> Unit)? = null,
)
