package com.elroren.feature.agent

/**
 * Visibility switches used to resolve workspace agent-profile resource rows.
 *
 * @property skills Whether to show the skills row.
 * @property authorizedFolders Whether to show the authorized folders row.
 * @property permissionMode Whether to show the permission mode row.
 * @property channels Whether to show the channels row.
 * @property modelSettings Whether to show the model settings row.
 * @property projects Whether to show the projects row.
 * @property plugins Whether to show the plugins row.
 * @property mcp Whether to show the MCP row.
 */
data class AgentProfileResourcesPresentation(
    val skills: Boolean,
    val authorizedFolders: Boolean,
    val permissionMode: Boolean,
    val channels: Boolean,
    val modelSettings: Boolean,
    val projects: Boolean,
    val plugins: Boolean,
    val mcp: Boolean,
)
