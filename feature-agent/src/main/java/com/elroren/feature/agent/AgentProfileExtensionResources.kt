/*
 * Builds the plugin and MCP rows for the profile's resource list, each with an icon from the
 * supplied set and a fixed title, description and test tag.
 */
package com.elroren.feature.agent

internal fun agentProfilePluginResourceItem(
    icons: AgentProfileIcons,
    disabled: Boolean,
    onOpen: () -> Unit,
): AgentProfileResourceItem =
    AgentProfileResourceItem(
        icon = icons.puzzle,
        title = "插件",
        description = "管理 Agent 已添加的插件及连接状态",
        onClick = onOpen.takeUnless { disabled },
        testTag = "agent-profile-resource-plugins",
        disabled = disabled,
    )

internal fun agentProfileMcpResourceItem(
    icons: AgentProfileIcons,
    disabled: Boolean,
    onOpen: () -> Unit,
): AgentProfileResourceItem =
    AgentProfileResourceItem(
        icon = icons.unplug,
        title = "MCP",
        description = "Agent 可以使用的多个 MCP",
        onClick = onOpen.takeUnless { disabled },
        testTag = "agent-profile-resource-mcp",
        disabled = disabled,
    )
