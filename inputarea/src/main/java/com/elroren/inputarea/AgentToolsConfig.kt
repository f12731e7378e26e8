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
    val taskSummaryProbe: AgentTaskSummaryProbeConfig = AgentTaskSummaryProbeConfig(),
    // Whether the project supports the web search and image generation tools; the panel hides an
    // unsupported tool's row.
    val webSearchSupported: Boolean = true,
    val imageGenSupported: Boolean = true,
)

/** The task summary probe's three switches in the Chat section, with the labels their rows show. */
data class AgentTaskSummaryProbeConfig(
    val chatLabel: String = "Task Summary",
    val chatEnabled: Boolean = false,
    val cardLabel: String = "Summary Card",
    val cardEnabled: Boolean = false,
    val cardEventSectionLabel: String = "Card Events",
    val cardEventSectionEnabled: Boolean = false,
)
