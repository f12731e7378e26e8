/*
 * Turns extension capabilities, scopes, summaries and device data into store labels, button
 * actions, detail routes and cloud-phone status text. Capability labels get a scope prefix, and
 * the empty-state and load-failure texts reuse them. primaryAction picks the button through
 * ordered checks, detailPrimaryAction and primaryActionLabel build on it, and primaryActionEnabled
 * repeats its first two checks to disable those buttons. The cloud-phone helpers combine device
 * kind and status with removal rules and warning texts. Every function is pure and shares no
 * mutable state.
 */
package com.elroren.feature.extension

import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.McpConnectionStatus

/**
 * shouldWarnBeforeAddingAgentMcp fires once an agent already has 10 enabled, so the warning comes
 * before the 11th is added.
 */
internal const val McpAgentEnabledLimit = 10
internal const val McpAgentRiskTitle = "该 Agent 已启用较多 MCP"
internal const val McpAgentRiskMessage = "启用超过 10 个 MCP 可能影响工具选择和回复效果，并增加积分消耗。建议仅保留当前任务需要的 MCP。"

/**
 * Combines the raw capability name with the scope prefix. For example, Skill in Mine gives "我的技能"
 * and Mcp in Team gives "企业 MCP".
 */
internal fun ExtensionCapability.label(scope: ExtensionScope): String {
    val raw = when (this) {
        ExtensionCapability.Plugin -> "插件"
        ExtensionCapability.Skill -> "技能"
        ExtensionCapability.Mcp -> "MCP"
    }
    return scope.prefixedLabel(raw)
}

/**
 * Always passes Market, so the message never carries a scope prefix.
 */
internal fun ExtensionCapability.detailLoadFailedMessage(): String = "${label(ExtensionScope.Market)}详情加载失败，请重试"

/**
 * Only the exact label "MCP" gets a space after the prefix; other labels are joined directly.
 */
private fun ExtensionScope.prefixedLabel(label: String): String = when (this) {
    ExtensionScope.Market -> label
    ExtensionScope.Team -> if (label == "MCP") "企业 MCP" else "企业$label"
    ExtensionScope.Mine -> if (label == "MCP") "我的 MCP" else "我的$label"
}

/**
 * Skill has no ExtensionKind, so callers must handle null.
 */
internal val ExtensionCapability.repositoryKind: ExtensionKind?
    get() = when (this) {
        ExtensionCapability.Plugin -> ExtensionKind.Plugin
        ExtensionCapability.Skill -> null
        ExtensionCapability.Mcp -> ExtensionKind.Mcp
    }

/**
 * A blank team label falls back to the default.
 */
internal fun ExtensionScope.label(teamScopeLabel: String = "企业"): String = when (this) {
    ExtensionScope.Market -> "扩展"
    ExtensionScope.Team -> teamScopeLabel.ifBlank { "企业" }
    ExtensionScope.Mine -> "我的"
}

internal fun ExtensionScope.searchLabel(): String = when (this) {
    ExtensionScope.Market -> "商店"
    ExtensionScope.Team -> "企业"
    ExtensionScope.Mine -> "我的"
}

/**
 * Matches provider exactly and case-sensitively, unlike the trimmed, lowercased match in
 * extensionCardDetailRouteScope.
 */
internal fun ExtensionSummary.productDetailScope(): ExtensionScope = when (provider) {
    "enterprise", "enterprise_store" -> ExtensionScope.Team
    else -> ExtensionScope.Market
}

/**
 * Returns the scope the detail page opens with, or null for no route. Team and Market pass through
 * unchanged. Under Mine, a plugin's normalized provider picks Market or Team, an unknown provider
 * gives null, and a skill always gives null.
 */
internal fun extensionCardDetailRouteScope(
    capability: ExtensionCapability,
    scope: ExtensionScope,
    item: ExtensionSummary,
): ExtensionScope? = when {
    scope == ExtensionScope.Mine -> when {
        capability == ExtensionCapability.Plugin -> when (item.provider.trim().lowercase()) {
            "official_store", "public" -> ExtensionScope.Market
            "enterprise", "enterprise_store" -> ExtensionScope.Team
            else -> null
        }
        capability == ExtensionCapability.Mcp -> mineMcpDetailRouteScope(capability, scope, item)
        else -> null
    }
    else -> scope
}

/**
 * Searching wins over scope. Under Mine the "我的" prefix is stripped, so a skill reads "暂未添加技能".
 */
internal fun extensionEmptyText(
    capability: ExtensionCapability,
    scope: ExtensionScope,
    searching: Boolean,
): String = when {
    searching -> "没有找到相关${capability.label(scope)}"
    scope == ExtensionScope.Mine -> "暂未添加${capability.label(scope).removePrefix("我的")}"
    scope == ExtensionScope.Team -> "团队暂未配置${capability.label(scope)}"
    else -> "暂无${capability.label(scope)}"
}

internal fun extensionCatalogEmptyTitle(
    capability: ExtensionCapability,
    scope: ExtensionScope,
): String = "暂无${capability.label(scope)}"

/**
 * Shows the agent count only when it is positive. For example, agentCount 3 gives "添加·3".
 */
private fun ExtensionSummary.addAction(): ExtensionPrimaryAction {
    return ExtensionPrimaryAction(
        kind = ExtensionPrimaryActionKind.Add,
        label = if (agentCount > 0) "添加·$agentCount" else "添加",
    )
}

/**
 * The first matching branch wins. Both authorization branches give Add, so any MCP needing
 * authorization is Add whether or not it is installed or bound. A bound target gives Use, and
 * every other MCP gives Add. Remove is reached only for an installed non-MCP item with
 * targetAgentBound null, and for plugins only without deviceSetupRequired.
 */
internal fun ExtensionSummary.primaryAction(
    capability: ExtensionCapability,
    targetAgentBound: Boolean? = null,
    isPersonalSpace: Boolean = false,
): ExtensionPrimaryAction = when {
    isCloudPhone && isPersonalSpace -> addAction()
    capability == ExtensionCapability.Mcp && marketplaceStatus == ExtensionMarketplaceStatus.Unlisted -> ExtensionPrimaryAction(
        kind = ExtensionPrimaryActionKind.Unlisted,
        label = "已下架",
    )
    capability == ExtensionCapability.Mcp && authorizationRequired && installed -> addAction()
    capability == ExtensionCapability.Mcp && authorizationRequired -> addAction()
    targetAgentBound == true -> ExtensionPrimaryAction(
        kind = ExtensionPrimaryActionKind.Use,
        label = "使用",
    )
    capability == ExtensionCapability.Plugin && deviceSetupRequired -> addAction()
    capability == ExtensionCapability.Mcp -> addAction()
    targetAgentBound == false -> addAction()
    installed -> ExtensionPrimaryAction(
        kind = ExtensionPrimaryActionKind.Remove,
        label = "移除",
    )
    authorizationRequired -> addAction()
    else -> addAction()
}

/**
 * The detail page swaps Remove for Add only for plugins with no target agent; skills keep Remove.
 */
internal fun ExtensionSummary.detailPrimaryAction(
    capability: ExtensionCapability,
    targetAgentBound: Boolean? = null,
    isPersonalSpace: Boolean = false,
): ExtensionPrimaryAction {
    val action = primaryAction(capability, targetAgentBound, isPersonalSpace)
    return if (
        capability == ExtensionCapability.Plugin &&
        targetAgentBound == null &&
        action.kind == ExtensionPrimaryActionKind.Remove
    ) {
        addAction()
    } else {
        action
    }
}

internal fun ExtensionSummary.primaryActionLabel(
    capability: ExtensionCapability,
    targetAgentBound: Boolean? = null,
    isPersonalSpace: Boolean = false,
): String = primaryAction(capability, targetAgentBound, isPersonalSpace).label

/**
 * Only a Listed MCP is blocked from removal; any other status returns null, meaning no block.
 */
internal fun mcpRemovalBlockMessage(item: ExtensionSummary): String? = when (item.marketplaceStatus) {
    ExtensionMarketplaceStatus.Listed -> "当前 MCP 已上架，请先下架再删除"
    else -> null
}

/**
 * Compares the raw status exactly against the uppercase set, without the uppercasing done in
 * resolveCloudPhonePluginStatus.
 */
internal fun DeviceSummary.isAvailableCloudPhone(): Boolean {
    return isCloudPhoneDevice() && status in CloudPhoneAvailableStatuses
}

/**
 * Any Mobile device counts as a cloud phone.
 */
internal fun DeviceSummary.isCloudPhoneDevice(): Boolean {
    return kind == DeviceKind.Mobile
}

private val CloudPhoneAvailableStatuses = setOf(
    "IDLE",
    "BUSY",
    "INTERRUPTED",
    "SUSPENDED",
)

/**
 * A null device gives the needs-connection label, and any unlisted status gives the offline label.
 * Status is uppercased first, so "booting" maps like BOOTING. The second argument is true only for
 * BOOTING and REBOOTING.
 */
internal fun resolveCloudPhonePluginStatus(device: DeviceSummary?): CloudPhonePluginStatus {
    val normalizedStatus = device?.status?.uppercase()
    val label = when (normalizedStatus) {
        null -> "需要连接"
        "BOOTING" -> "启动中"
        "SUSPENDED" -> "休眠中"
        "REBOOTING" -> "重启中"
        "BUSY" -> "执行中"
        "IDLE" -> "空闲"
        "INTERRUPTED" -> "待接管"
        "RELEASED" -> "已退订"
        "RELEASING" -> "退订中"
        "ASSIGN_FAILED" -> "分配失败"
        "SUBSCRIBING" -> "订阅中"
        "RESERVED" -> "待分配"
        "ARREARS" -> "欠费"
        "SCALING" -> "扩容中"
        else -> "离线"
    }
    return CloudPhonePluginStatus(
        label,
        normalizedStatus == "BOOTING" || normalizedStatus == "REBOOTING",
    )
}

internal const val CloudPhonePluginDeleteMessage = "删除云手机插件后，已添加的云手机设备也会同步删除，设备内数据不可恢复。"

internal const val CloudPhoneLastAgentRemovalTitle = "删除插件并删除云手机？"

internal const val CloudPhoneLastAgentRemovalMessage = "这是最后一个使用云手机插件的 Agent。继续后将同时删除云手机，设备内数据不可恢复。"

internal const val EnterpriseCloudPhoneLastAgentRemovalMessage =
    "企业云手机由管理员统一管理。请先在管理后台删除或回收云手机后，再移除最后一个 Agent 的云手机插件。"

internal const val EnterpriseCloudPhonePluginDeleteMessage =
    "企业云手机由管理员统一管理，请联系管理员删除或回收设备。"

/**
 * True only when all three conditions hold.
 */
internal fun shouldBlockEnterpriseCloudPhoneDeletion(
    isEnterpriseAccount: Boolean,
    hasCloudPhoneDevice: Boolean,
    item: ExtensionSummary,
): Boolean = isEnterpriseAccount && hasCloudPhoneDevice && item.isCloudPhone

private const val MAX_BOUND_AGENT_AVATAR_SLOTS = 7

/**
 * Negative totals become 0. Above seven, only six avatars show and the rest are counted as
 * overflow. For example, 10 gives 6 shown and 4 extra, while 7 gives 7 shown and 0 extra.
 */
internal fun extensionBoundAgentPresentation(totalCount: Int): ExtensionBoundAgentPresentation {
    val normalizedCount = totalCount.coerceAtLeast(0)
    val displayCount = if (normalizedCount > MAX_BOUND_AGENT_AVATAR_SLOTS) {
        MAX_BOUND_AGENT_AVATAR_SLOTS - 1
    } else {
        normalizedCount
    }
    return ExtensionBoundAgentPresentation(
        displayCount,
        (normalizedCount - displayCount).coerceAtLeast(0),
    )
}

internal fun shouldWarnBeforeAddingAgentMcp(enabledCount: Int): Boolean {
    return enabledCount >= McpAgentEnabledLimit
}

/**
 * Applies only to cloud-phone plugins whose target agent is bound, either by its own flag or
 * through boundAgents.
 */
internal fun isLastCloudPhoneMineAgentBinding(
    capability: ExtensionCapability,
    item: ExtensionSummary,
    agents: List<ExtensionAgent>,
    agent: ExtensionAgent,
): Boolean {
    if (capability != ExtensionCapability.Plugin || !item.isCloudPhone) return false
    val isTargetBound = agent.bound || item.boundAgents.any { it.id == agent.id }
    if (!isTargetBound) return false

    // Takes the largest of the three counts, so if any source reports more than one binding the
    // result is false. For example, agentCount 1 with two boundAgents gives 2.
    val totalBoundAgentCount = maxOf(item.agentCount, item.boundAgents.size, agents.count { it.bound })
    return totalBoundAgentCount == 1
}

/**
 * Mirrors the first two primaryAction branches, returning false where those branches apply. Beyond
 * them, only an MCP needing authorization can be disabled.
 */
internal fun ExtensionSummary.primaryActionEnabled(
    capability: ExtensionCapability,
    isPersonalSpace: Boolean = false,
): Boolean {
    if (isCloudPhone && isPersonalSpace) return false
    if (capability == ExtensionCapability.Mcp && marketplaceStatus == ExtensionMarketplaceStatus.Unlisted) return false
    if (capability != ExtensionCapability.Mcp || !authorizationRequired) return true
    // Prefer the first required connector, falling back to the first connector of any kind.
    val connector = connectors.firstOrNull { it.required } ?: connectors.firstOrNull()
    // Enabled only when the chosen connector exists, is connectable and has an auth mode.
    return connector != null && connector.connectable && connector.authMode != null
}

/**
 * Requires the MCP not be Unlisted, not a cloud phone and not awaiting device setup. It also needs
 * either a connection requirement or a required, connectable connector with an auth mode. Finally
 * it must be connected, or its MCP status must be Connected or ReconnectRequired.
 */
internal fun ExtensionSummary.shouldShowDetailReconnect(): Boolean =
    marketplaceStatus != ExtensionMarketplaceStatus.Unlisted &&
        !isCloudPhone &&
        !deviceSetupRequired &&
        (
            connectionRequired ||
                connectors.any { it.required && it.connectable && it.authMode != null }
        ) &&
        (
            connected ||
                mcpConnectionStatus == McpConnectionStatus.Connected ||
                mcpConnectionStatus == McpConnectionStatus.ReconnectRequired
        )
