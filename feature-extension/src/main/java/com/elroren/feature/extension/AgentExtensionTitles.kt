package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind

/** The MCP connection tag's text when the connection must be made again. */
internal const val MCP_STATUS_RECONNECT_REQUIRED_LABEL = "需重新连接"

/** What an agent's extensions of this kind are called on its pages. */
internal val ExtensionKind.agentExtensionTitle: String
    get() = when (this) {
        ExtensionKind.Plugin, ExtensionKind.Workflow -> "插件"
        ExtensionKind.Mcp, ExtensionKind.Tool -> "MCP"
    }

/** The title of the page that manages an agent's extensions of this kind. */
internal val ExtensionKind.agentExtensionSettingsTitle: String
    get() = "${agentExtensionTitle}设置"

/** The add button's title on an agent's extension page. */
internal fun getAgentExtensionAddTitle(kind: ExtensionKind): String = "添加${kind.agentExtensionTitle}"

/** The add panel's title for this kind. */
internal val ExtensionKind.agentExtensionAddTitle: String
    @JvmName("agentExtensionAddTitleOf")
    get() = getAgentExtensionAddTitle(this)

/** The add panel's tab of the team's extensions. */
internal val ExtensionKind.agentExtensionTeamTitle: String
    get() = "团队$agentExtensionTitle"

/** The add panel's tab of the extension store. */
internal val ExtensionKind.agentExtensionStoreTitle: String
    get() = "${agentExtensionTitle}商店"

/** The empty state's title on an agent's extension page. */
internal val ExtensionKind.agentExtensionEmptyTitle: String
    get() = "暂无$agentExtensionTitle"

/** The empty state's description on an agent's extension page. */
internal val ExtensionKind.agentExtensionEmptyDescription: String
    get() = "添加${agentExtensionTitle}后，Agent 可以使用它的能力"

/** The kind as it travels in tags and requests. */
internal val ExtensionKind.wireValue: String
    get() = name.lowercase()
