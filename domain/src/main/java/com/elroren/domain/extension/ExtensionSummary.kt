/*
 * Holds one extension's listing and state as an immutable value, for example for showing it in a
 * list or detail view. A caller must supply only id, name and description. Every other property
 * defaults to an empty string, empty list, false, zero or ExtensionMarketplaceStatus.Unknown.
 */
package com.elroren.domain.extension

/**
 * Being a data class, equality and hashCode compare every property, so use copy to change a field.
 * mcpConnectionStatus is the only nullable property and defaults to null, apart from connected. No
 * init block checks consistency, so agentCount need not equal boundAgents.size, nor toolCount
 * equal tools.size.
 */
data class ExtensionSummary(
    val id: String,
    val name: String,
    val description: String,
    val provider: String = "",
    val iconUrl: String = "",
    val installed: Boolean = false,
    val enabled: Boolean = false,
    val agentCount: Int = 0,
    val boundAgents: List<ExtensionAgentPreview> = emptyList(),
    val connected: Boolean = false,
    val mcpConnectionStatus: McpConnectionStatus? = null,
    val connectionRequired: Boolean = false,
    val deviceSetupRequired: Boolean = false,
    val connectDeviceIds: List<String> = emptyList(),
    val isCloudPhone: Boolean = false,
    val authorizationRequired: Boolean = false,
    val marketplaceStatus: ExtensionMarketplaceStatus = ExtensionMarketplaceStatus.Unknown,
    val sourceLabel: String = "",
    val updateAvailable: Boolean = false,
    val capabilityTags: List<ExtensionCapabilityTag> = emptyList(),
    val panels: List<ExtensionPanelInfo> = emptyList(),
    val skills: List<ExtensionSkillInfo> = emptyList(),
    val toolCount: Int = 0,
    val category: String = "",
    val version: String = "",
    val useCasePrompts: List<String> = emptyList(),
    val connectorGroups: List<ExtensionConnectorGroup> = emptyList(),
    val connectors: List<ExtensionConnector> = emptyList(),
    val tools: List<ExtensionTool> = emptyList(),
    val benefitLimits: List<ExtensionBenefitLimit> = emptyList(),
    val limitedFree: Boolean = false,
    val showInfos: List<ExtensionShowInfo> = emptyList(),
    val credentialFields: List<ExtensionCredentialField> = emptyList(),
    val authMode: String = "",
    val runtimeLocation: String = "",
    val connectionMode: String = "",
    val securityHint: String = "",
    val previewImageUrl: String = "",
    val previewText: String = "",
    val entityId: String = "",
    val assetId: String = ""
)
