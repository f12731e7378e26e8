package com.elroren.inputarea

/**
 * Every field has a default, so AgentToolsConfig() means Agent mode with no tools.
 */
data class AgentToolsConfig(
    val mode: AgentToolsMode = AgentToolsMode.Agent,
    val designWizard: Boolean = false,
    val values: Map<String, Boolean> = emptyMap(),
    val tools: List<AgentToolOption> = emptyList(),
    val planModeEnabled: Boolean = false,
    val supportsPlanMode: Boolean = false,
    val supportsDesignWizard: Boolean = false,
)
