/*
 * Carries everything an agent tools control needs as one immutable value: popover visibility is
 * read here but changed only through its callback, setting changes flow out through callbacks, and
 * the tool list comes from a suspending loader that must be called from a coroutine.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentGetToolsResponse
import com.elroren.api.build_agent_api.AgentToolItem
import com.elroren.api.ide_api.ProjectProjectMode
import com.elroren.api.ide_api.ProjectVibeProjectType

/**
 * Optional maps and hooks default to null and mode defaults to Agent, so callers may leave them
 * out.
 */
data class AgentToolsProps(
    val popoverOpen: Boolean,
    val setPopoverOpen: (open: Boolean) -> Unit,
    val projectType: ProjectVibeProjectType,
    val values: Map<String, Boolean>? = null,
    val wizards: Map<String, Boolean>? = null,
    val onBatchSettingChange: (BatchSettingChange) -> Unit,
    val onBeforeGetToolsChange: (() -> Unit)? = null,
    val onAfterGetToolsChange: ((updatedTools: List<AgentToolItem>) -> Unit)? = null,
    val mode: ProjectProjectMode = ProjectProjectMode.Agent,
    val modeDisabled: Boolean = false,
    val enablePlanModeFG: Boolean,
    val getTools: suspend () -> AgentGetToolsResponse,
)
