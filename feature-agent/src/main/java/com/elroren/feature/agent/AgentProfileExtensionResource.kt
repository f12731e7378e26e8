/*
 * Lists the three kinds of extension a profile exposes: skills, MCP and plugins.
 */
package com.elroren.feature.agent

internal enum class AgentProfileExtensionResource {
    Skills,
    Mcp,
    Plugins,
}
