package com.elroren.data.extension

import com.elroren.api.market_product.ProductCommonCredentialAuthType
import com.elroren.api.market_product.ProductCommonExtensionPluginType
import com.elroren.api.market_product.ProductCommonProductShowInfoValueType
import com.elroren.api.market_product.PublicApiExtensionPluginExtra
import com.elroren.api.market_product.PublicApiMCPExtra
import com.elroren.api.market_product.PublicApiProductBenefitLimit
import com.elroren.api.market_product.PublicApiProductMetaInfo
import com.elroren.api.wireText
import com.elroren.domain.extension.ExtensionBenefitLimit
import com.elroren.domain.extension.ExtensionCapabilityTag
import com.elroren.domain.extension.ExtensionCapabilityTagKind
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionConnectorType
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPanelInfo
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionShowInfo
import com.elroren.domain.extension.ExtensionShowInfoValueType
import com.elroren.domain.extension.ExtensionSkillInfo
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.ExtensionTool
import com.elroren.domain.extension.McpConnectionStatus

import kotlin.Triple

class CozeExtensionRepository : ExtensionRepository {

    private suspend fun PublicApiProductMetaInfo?.toSummary(
        kind: ExtensionKind,
        scope: ExtensionScope,
        productId: String,
        pluginExtra: PublicApiExtensionPluginExtra? = null,
        mcpExtra: PublicApiMCPExtra? = null,
        benefitLimits: List<PublicApiProductBenefitLimit> = emptyList(),
        limitedFree: Boolean = false,
    ): ExtensionSummary {
        // The account cache's connection requirements are rewritten as a side effect of building
        // each summary.
        val accountCache = activeRequestAccountCache()
        val connectionRequirements = accountCache.connectionRequirements
        // A missing meta info or a blank entity id is a hard failure, not an empty summary.
        val info = this ?: error("扩展商品元信息为空")
        val entityId = info.entityId
            ?.takeIf(String::isNotBlank)
            ?: error("扩展商品实体 ID 缺失")
        val fallbackIdentity = ExtensionIdentity(
            productId = productId,
            entityId = entityId,
            assetId = mcpExtra?.mcpAssetId,
            scope = scope,
            marketplaceStatus = info.status.toExtensionMarketplaceStatus(),
        )
        // Taken from the incoming asset id, before the cached identity replaces it.
        val mcpAlreadyInstalled = kind == ExtensionKind.Mcp && normalizedIdentityValue(mcpExtra?.mcpAssetId) != null
        var identity = fallbackIdentity
        identity = cacheIdentity(kind, identity, false, mcpAlreadyInstalled)
        // Plugins never expose an asset id. For MCP the cached identity's asset id also decides
        // installed and enabled.
        val assetId = when (kind) {
            ExtensionKind.Plugin -> null
            ExtensionKind.Mcp -> identity.assetId
        }
        val connectors = mcpExtra?.connectors.orEmpty()
        val mcpConnectionStatus = when (kind) {
            ExtensionKind.Mcp -> normalizeMcpConnectionStatus(assetId, mcpExtra?.connectionStatus)
            ExtensionKind.Plugin -> null
        }
        val needsConnection = when (kind) {
            ExtensionKind.Plugin -> pluginExtra?.connectedRequired == true
            ExtensionKind.Mcp -> connectors.any { it.authType != ProductCommonCredentialAuthType.None }
        }
        // A credential is needed only when a connection is needed and not yet made. An MCP product
        // with one OAuth connector whose status is not Connected gives true.
        val needsCredential = needsConnection && when (kind) {
            ExtensionKind.Plugin -> pluginExtra?.hasConnected != true
            ExtensionKind.Mcp -> mcpConnectionStatus != McpConnectionStatus.Connected
        }
        val scenes = info.industryCategories
            ?.mapNotNull { it.name?.trim()?.takeIf(String::isNotEmpty) }
            .orEmpty()
        // The first non-blank industry category wins; the category name is trimmed but may still
        // be empty.
        val sceneLabel = scenes.firstOrNull()
            ?: info.category?.name?.trim()
            ?: ""
        val panelInfos = pluginExtra?.panelInfos.orEmpty()
            .mapNotNull { panel ->
                panel.showName?.trim()?.takeIf(String::isNotEmpty)?.let(::ExtensionPanelInfo)
            }
        val skillInfos = pluginExtra?.skillInfos.orEmpty()
            .mapNotNull { skill ->
                skill.showName?.trim()?.takeIf(String::isNotEmpty)?.let { name ->
                    ExtensionSkillInfo(
                        name = name,
                        description = skill.showDescription?.trim().orEmpty(),
                    )
                }
            }
        // A non-null plugin list wins even when it is empty; MCP service infos are used only when
        // the plugin extra or its show infos are null.
        val showInfos = (pluginExtra?.showInfos ?: mcpExtra?.serviceInfos).orEmpty()
            .mapNotNull { info ->
                val code = info.code?.trim().orEmpty()
                val key = info.key?.trim().orEmpty()
                val value = info.value?.trim().orEmpty()
                // Any other value type, including null, is shown as text.
                val valueType = when (info.valueType) {
                    ProductCommonProductShowInfoValueType.Link -> ExtensionShowInfoValueType.Link
                    else -> ExtensionShowInfoValueType.Text
                }
                // Entries without a key or value are dropped; code and url may stay empty.
                if (key.isEmpty() || value.isEmpty()) {
                    null
                } else {
                    ExtensionShowInfo(
                        key = key,
                        value = value,
                        code = code,
                        url = info.url?.trim().orEmpty(),
                        valueType = valueType,
                    )
                }
            }
        val toolCount = pluginExtra?.mcpToolCount.toCapabilityCount()
        val connectionRequirementList = when (kind) {
            ExtensionKind.Plugin -> pluginExtra.toExtensionConnectors()
            ExtensionKind.Mcp -> connectors.mapNotNull { connector ->
                val id = connector.connectorId?.takeIf(String::isNotBlank) ?: return@mapNotNull null
                // Custom and None auth types leave authMode null.
                val authMode = when (connector.authType) {
                    ProductCommonCredentialAuthType.OAuth -> ExtensionConnectionAuthMode.OAuth
                    ProductCommonCredentialAuthType.Credential -> ExtensionConnectionAuthMode.Credential
                    else -> null
                }
                val description = when (connector.authType) {
                    ProductCommonCredentialAuthType.OAuth -> "通过 OAuth 授权连接"
                    ProductCommonCredentialAuthType.Credential -> "填写连接凭证"
                    else -> "无需授权"
                }
                ExtensionConnector(
                    id = id,
                    name = "MCP 连接",
                    description = description,
                    authMode = authMode,
                    required = connector.authType == ProductCommonCredentialAuthType.None || authMode != null,
                    connectorType = ExtensionConnectorType.Mcp,
                    credentialFields = connector.credentialConfig.toExtensionCredentialFields()
                        .ifEmpty {
                            // Custom connectors with no configured fields fall back to the default
                            // MCP fields; other types stay without fields.
                            if (connector.authType == ProductCommonCredentialAuthType.Custom) {
                                defaultMcpCredentialFields()
                            } else {
                                emptyList()
                            }
                        },
                    requiresLogin = connector.authType != ProductCommonCredentialAuthType.None,
                )
            }
        }
        // Drop this product's previously cached requirements before registering the current ones.
        val currentProductId = productId
        // Removing through the keys view deletes the map entries; the match ignores connector id,
        // so every connector cached for this kind and product is cleared.
        connectionRequirements.keys.removeAll { it.first == kind && it.second == currentProductId }
        connectionRequirementList
            .filter { it.authMode == ExtensionConnectionAuthMode.Credential }
            .forEach { connector ->
                if (connector.credentialFields.isNotEmpty()) {
                    // Only Credential connectors with at least one field are registered; OAuth and
                    // no-auth connectors never enter the cache. The connector id in the key lets
                    // several connectors of one product coexist.
                    connectionRequirements[Triple(kind, productId, connector.id)] =
                        ExtensionConnectionRequirement(
                            connectorId = connector.id,
                            authMode = ExtensionConnectionAuthMode.Credential,
                            fields = connector.credentialFields,
                        )
                }
            }

        return ExtensionSummary(
            productId = productId,
            name = info.name?.takeIf(String::isNotBlank) ?: "未命名扩展",
            description = info.description.orEmpty(),
            sellerName = if (kind == ExtensionKind.Mcp) "" else (info.seller?.name ?: ""),
            iconUrl = info.resolvedIconUrl(),
            enabled = when (kind) {
                ExtensionKind.Plugin -> identity.installed
                ExtensionKind.Mcp -> assetId != null
            },
            installed = when (kind) {
                ExtensionKind.Plugin -> identity.installed
                ExtensionKind.Mcp -> assetId != null
            },
            connectedAgentCount = (pluginExtra?.addedAgentCount ?: mcpExtra?.connectedAgentCount)?.toInt() ?: 0,
            connected = when (kind) {
                ExtensionKind.Plugin -> pluginExtra?.hasConnected == true
                ExtensionKind.Mcp -> mcpConnectionStatus == McpConnectionStatus.Connected
            },
            mcpConnectionStatus = mcpConnectionStatus,
            needsConnection = needsConnection,
            isCloudPhonePlugin = pluginExtra?.pluginType == ProductCommonExtensionPluginType.CloudPhone,
            needsCredential = needsCredential,
            marketplaceStatus = info.status.toExtensionMarketplaceStatus(),
            sourceLabel = when {
                // MCP products get a placeholder only when they have no show infos; plugins are
                // labelled by scope.
                kind == ExtensionKind.Mcp && showInfos.isEmpty() -> "暂无来源信息"
                kind == ExtensionKind.Mcp -> ""
                scope == ExtensionScope.Team -> "企业商店"
                else -> "官方商店"
            },
            hasFreeLimitRight = limitedFree,
        capabilityTags = if (kind == ExtensionKind.Plugin && pluginExtra != null) {
            // Counts come from the raw panel and skill lists, so entries with blank names still
            // count. Three panels with one blank name give a tag count of 3 but only 2 panelInfos.
            buildList {
                val panelCount = pluginExtra.panelInfos.orEmpty().size
                if (panelCount > 0) add(ExtensionCapabilityTag(name = "面板", kind = ExtensionCapabilityTagKind.Panel, count = panelCount))
                val skillCount = pluginExtra.skillInfos.orEmpty().size
                if (skillCount > 0) add(ExtensionCapabilityTag(name = "技能", kind = ExtensionCapabilityTagKind.Skill, count = skillCount))
                val toolCount = pluginExtra.mcpToolCount.toCapabilityCount()
                if (toolCount > 0) add(ExtensionCapabilityTag(name = "工具", kind = ExtensionCapabilityTagKind.Tool, count = toolCount))
            }
            } else {
            emptyList()
        },
        panelInfos = panelInfos,
        skillInfos = skillInfos,
        toolCount = toolCount,
        sceneLabel = sceneLabel,
            promptQuery = when (kind) {
            ExtensionKind.Plugin -> pluginExtra?.recommendQueries.orEmpty()
            ExtensionKind.Mcp -> mcpExtra?.recommendQueries.orEmpty()
        }.mapNotNull { it.trim().takeIf(String::isNotEmpty) },
            connectionRequirementList = connectionRequirementList,
        mcpTools = mcpExtra?.tools.orEmpty().map { tool ->
            ExtensionTool(
                title = tool.name.orEmpty(),
                description = tool.description.orEmpty(),
            )
        },
        benefitLimits = benefitLimits.mapNotNull { limit ->
            val quota = limit.benefitType?.wireValue?.wireText?.toDoubleOrNull()?.toInt()
            // Limits whose label resolves to empty are dropped.
            val remaining = resolveBenefitLabel(limit, quota).takeIf { label -> label.isNotEmpty() } ?: return@mapNotNull null
            ExtensionBenefitLimit(
                quota = quota,
                remaining = remaining,
                tips = limit.tips?.trim().orEmpty(),
            )
            },
            connectionAuthMode = if (needsCredential) "credential" else "none",
            connectionRequiredSummary = if (kind == ExtensionKind.Mcp && showInfos.isEmpty()) "暂无运行位置信息" else "",
            showInfos = showInfos,
            deviceSetupRequired = pluginExtra?.deviceSetupRequired == true,
            previewImageUrl = pluginExtra?.screenShot?.url.orEmpty(),
            readme = info.readme.orEmpty(),
            version = info.entityVersion.orEmpty().trim(),
            capabilityKey = entityId,
            assetId = assetId.orEmpty(),
        )
    }

}
