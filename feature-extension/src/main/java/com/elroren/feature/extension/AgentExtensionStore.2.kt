package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary

/**
 * True only for a plugin that is a cloud phone and whose agentCount is exactly 1.
 */
fun shouldDeleteCloudPhonePluginOnAgentRemoval(
    kind: ExtensionKind,
    item: ExtensionSummary,
): Boolean = kind == ExtensionKind.Plugin && item.isCloudPhone() && item.agentCount == 1

/**
 * Plugins are keyed by entityId, falling back to id when it is blank. MCP entries are keyed by
 * assetId. A blank key yields null, so keyless entries never match by identity.
 */
private fun ExtensionSummary.agentBindingIdentity(kind: ExtensionKind): String? {
    return when (kind) {
        ExtensionKind.Plugin -> entityId.ifBlank { id }.takeIf { it.isNotBlank() }
        ExtensionKind.Mcp -> assetId.takeIf { it.isNotBlank() }
    }
}

/**
 * An equal id always matches. Otherwise both identities must be non-null and equal.
 */
internal fun ExtensionSummary.matchesAgentBinding(
    kind: ExtensionKind,
    item: ExtensionSummary,
): Boolean =
    id == item.id ||
        item.agentBindingIdentity(kind)?.let { it == agentBindingIdentity(kind) } == true

internal fun ExtensionSummary.withAgentBindingState(
    kind: ExtensionKind,
    item: ExtensionSummary,
    bound: Boolean,
): ExtensionSummary {
    // Only binding a plugin copies connection fields from item. Unbinding, or any MCP change, only
    // sets added.
    val updated = when {
        kind == ExtensionKind.Plugin && bound ->
            copy(
                added = true,
                connected = item.connected,
                connectionRequired = item.connectionRequired,
                deviceSetupRequired = item.deviceSetupRequired,
                connectDeviceIds = item.connectDeviceIds,
                authorizationRequired = item.authorizationRequired,
            )
        else -> copy(added = bound)
    }
    // Keep the original instance when nothing changed.
    return if (updated == this) this else updated
}

internal fun List<ExtensionSummary>.withAgentBinding(
    kind: ExtensionKind,
    item: ExtensionSummary,
    bound: Boolean,
): List<ExtensionSummary> =
    when {
        // Unbinding removes every matching entry, not just the first.
        !bound -> filterNot { it.matchesAgentBinding(kind, item) }
        // With no match, an optimistic entry is appended, keyed by entityId or id, and marked
        // updating.
        none { it.matchesAgentBinding(kind, item) } -> {
            this +
                item.copy(
                    id = item.entityId.ifBlank { item.id },
                    added = true,
                    updating = true,
                )
        }
        else ->
            map { itemState ->
                if (itemState.matchesAgentBinding(kind, item)) {
                    itemState.withAgentBindingState(
                        kind = kind,
                        item = item,
                        bound = true,
                    ).copy(
                        updating = true,
                    )
                } else {
                    itemState
                }
            }
    }

internal fun AgentExtensionContent.withBoundItems(
    kind: ExtensionKind,
    boundItems: List<ExtensionSummary>,
): AgentExtensionContent {
    if (this !is AgentExtensionContent.Loaded) return this
    // With duplicate identities, toMap keeps the last bound item.
    val boundByIdentity =
        boundItems
            .mapNotNull { item -> item.agentBindingIdentity(kind)?.let { it to item } }
            .toMap()
    return copy(
        items = items.map { item ->
            val boundItem = item.agentBindingIdentity(kind)?.let(boundByIdentity::get)
            item.withAgentBindingState(
                kind = kind,
                item = boundItem ?: item,
                bound = boundItem != null,
            )
        },
    )
}

internal fun ExtensionSummary.sessionPanelNoticePluginId(kind: ExtensionKind): String? {
    // A whitespace-only entityId falls back to id before trimming. Non-plugin kinds or an empty
    // result give null.
    val normalizedPluginId = entityId.ifBlank { id }.trim()
    return normalizedPluginId
        .takeIf { kind == ExtensionKind.Plugin && it.isNotEmpty() }
}
