package com.elroren.data.extension

import com.elroren.api.coze_base_agent_extension.ConnectorCredentialAuthType
import com.elroren.api.coze_base_agent_extension.PluginPluginSummary
import com.elroren.api.coze_base_agent_extension.PluginPluginType
import com.elroren.domain.extension.ExtensionAgentPreview
import com.elroren.domain.extension.ExtensionCapabilityTag
import com.elroren.domain.extension.ExtensionCapabilityTagKind
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPanelInfo
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionShowInfo
import com.elroren.domain.extension.ExtensionSkillInfo
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.ExtensionTool

/**
 * 插件 + MCP 扩展仓库。
 */
class CozeExtensionRepository : ExtensionRepository {

    /**
     * Maps a server plugin summary to the domain summary, dropping entries that have blank ids or
     * names.
     */
    private suspend fun PluginPluginSummary.toSummary(): ExtensionSummary {
        val id = pluginId.orEmpty().requireId("plugin")
        val connectionSummary = connectionState
        // A null status makes the plugin neither connected nor disconnected, because
        // isDisconnected also requires a non-null status.
        val connected = connectionSummary?.connectionStatus == "connected"
        // Device setup is flagged only when there is exactly one connector. The count arrives as a
        // Double, so it is compared against 1.0.
        val requiresDeviceSetup = connectorSummary
            ?.takeIf { it.connectorCount == 1.0 }
            ?.connectors
            ?.firstOrNull()
            ?.requiresDeviceSetup == true
        val viewer = viewerState
        val boundAgentPreviews = viewer?.boundAgents.orEmpty().mapNotNull { a ->
            val agentId = a.agentId?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            ExtensionAgentPreview(
                agentId = agentId,
                agentAvatarUrl = a.agentAvatarUrl.orEmpty().trim(),
                agentName = a.agentName.orEmpty().trim(),
                agentDescription = a.agentDescription.orEmpty().trim(),
            )
        }
        // The count is never below the number of previews shown. The server count is clamped at 0
        // first, so a count of 1 with 3 previews gives 3, and a null count with 2 previews gives
        // 2.
        val boundAgentCount = maxOf(
            (viewer?.boundAgentCount?.toInt() ?: 0).coerceAtLeast(0),
            boundAgentPreviews.size,
        )
        val marketplacePlugin = source.toPluginExtensionSource()
        // A blank version shows as a dash. The same text feeds the version field and the version
        // row in showInfo.
        val versionText = version.orEmpty().trim().ifBlank { "—" }
        // Connector states are keyed by trimmed id, and states with a blank id are dropped. When
        // ids repeat, toMap keeps the last state.
        val connectorStateByConnectorId = connectionSummary?.connectorStates.orEmpty()
            .mapNotNull { state ->
                val connectorId = state.connectorId?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                connectorId to state
            }
            .toMap()
        val identity = cacheIdentity(
            kind = ExtensionKind.Plugin,
            identity = ExtensionIdentity(
                productId = marketplacePlugin.productId,
                entityId = id,
                scope = marketplacePlugin.scope,
                installed = true,
                marketplaceStatus = marketplacePlugin.marketplaceStatus,
            ),
            installedSnapshot = true,
        )
        // Installed plugins are keyed by entity id and others by product id, each falling back to
        // the plugin id.
        return ExtensionSummary(
            id = if (identity.installed) {
                identity.entityId ?: id
            } else {
                identity.productId ?: id
            },
            name = displayName.orEmpty().ifBlank { manifestName.orEmpty() }.ifBlank { "未命名插件" },
            description = description.orEmpty(),
            provider = marketplacePlugin.provider,
            icon = iconUrl.orEmpty(),
            installed = identity.installed,
            enabled = identity.installed && viewer?.enableStatus != "disabled",
            boundAgentCount = boundAgentCount,
            boundAgentPreviews = boundAgentPreviews,
            isConnected = connected,
            requiresDeviceSetup = requiresDeviceSetup,
            connectDeviceIds = connectionSummary?.connectDeviceIds.orEmpty().mapNotNull { deviceId ->
                deviceId.trim().takeIf { it.isNotEmpty() }
            }.distinct(),
            isCloudPhone = pluginType == PluginPluginType.CLOUDPHONE,
            isDisconnected = connectionSummary?.connectionStatus != null &&
                connectionSummary.connectionStatus != "connected",
            marketplaceStatus = marketplacePlugin.marketplaceStatus,
            marketplaceStatusLabel = marketplacePlugin.label,
            hasUpdateForTab = viewer?.updateAvailable == true,
            capabilityTags = buildList {
                // Tags are added only for positive counts, in the fixed order panel, skill, tool.
                val panelCount = componentSummary?.panelCount.toCapabilityCount()
                if (panelCount > 0) add(ExtensionCapabilityTag("面板", ExtensionCapabilityTagKind.Panel, panelCount))
                val skillCount = componentSummary?.skillCount.toCapabilityCount()
                if (skillCount > 0) add(ExtensionCapabilityTag("技能", ExtensionCapabilityTagKind.Skill, skillCount))
                val toolCount = componentSummary?.mcpToolCount.toCapabilityCount()
                if (toolCount > 0) add(ExtensionCapabilityTag("工具", ExtensionCapabilityTagKind.Tool, toolCount))
            },
            panelInfos = componentSummary?.panels.orEmpty().mapNotNull { panel ->
                panel.displayName?.trim()?.takeIf { it.isNotEmpty() }?.let { ExtensionPanelInfo(name = it) }
            },
            skillInfos = componentSummary?.skills.orEmpty().mapNotNull { skill ->
                skill.displayName?.trim()?.takeIf { it.isNotEmpty() }
                    ?.let { ExtensionSkillInfo(name = it, description = skill.description.orEmpty()) }
            },
            version = versionText,
            connectors = connectorSummary?.connectors.orEmpty().map { connector ->
                val authMode = when (connector.authType) {
                    // Any other auth type leaves authMode null, which also forces hasFormField to
                    // false.
                    ConnectorCredentialAuthType.OAUTH -> ExtensionConnectionAuthMode.OAuth
                    ConnectorCredentialAuthType.CREDENTIAL -> ExtensionConnectionAuthMode.Credential
                    else -> null
                }
                ExtensionConnector(
                    id = connector.connectorId.orEmpty(),
                    name = connector.name.orEmpty().ifBlank { "连接器" },
                    description = connector.description.orEmpty(),
                    authMode = authMode,
                    hasFormField = connector.requiresUserConnection == true && authMode != null,
                    connectorType = connector.connectorType.toExtensionConnectorType(),
                    isConnected = connectorStateByConnectorId[connector.connectorId]
                        ?.connectionStatus
                        ?.equals("connected", ignoreCase = true) == true,
                    required = connector.required == true,
                )
            },
            mcpTools = componentSummary?.mcpServers.orEmpty().flatMap { server ->
                server.tools.orEmpty().map { tool ->
                    ExtensionTool(
                        name = tool.displayName.orEmpty(),
                        description = tool.description.orEmpty(),
                    )
                }
            },
            showInfo = listOf(
                ExtensionShowInfo(key = "来源", value = "我创建的"),
                ExtensionShowInfo(key = "版本", value = versionText, valueType = "version"),
            ),
            entityId = identity.entityId.orEmpty(),
        )
    }

}
