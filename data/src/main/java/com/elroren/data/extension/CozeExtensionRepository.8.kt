package com.elroren.data.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import java.util.concurrent.CancellationException

class CozeExtensionRepository : ExtensionRepository {

    private suspend fun mergeMarketMcpConnectionStatus(marketItems: List<ExtensionSummary>): List<ExtensionSummary> {
        // A failure while listing user MCPs leaves the market list unchanged, but cancellation is
        // rethrown so the coroutine still stops.
        val userMcpItems = runCatching { listAllUserMcpSummaries() }
            .getOrElse { e ->
                if (e is CancellationException) throw e
                return marketItems
            }
        // Blank ids are left out so empty keys never link unrelated items; for duplicate ids the
        // last entry wins.
        val userByAssetId = userMcpItems.filter { it.assetId.isNotBlank() }.associateBy { it.assetId }
        val userByEntityId = userMcpItems.filter { it.entityId.isNotBlank() }.associateBy { it.entityId }
        // Matches by asset id first, then by entity id only when the item's entity id is
        // non-blank; unmatched items pass through as they are.
        return marketItems.map { item ->
            val linked = userByAssetId[item.assetId]
                ?: userByEntityId[item.entityId.takeIf { it.isNotBlank() } ?: return@map item]
                ?: return@map item
            cacheIdentity(
                ExtensionKind.Mcp,
                ExtensionIdentity(
                    item.id,
                    item.entityId,
                    linked.assetId,
                    ExtensionScope.Market,
                    true,
                    item.marketplaceStatus,
                ),
                isMcpOverride = true,
            )
            // Keeps the larger agent count, and falls back to the market's bound agents when the
            // user entry has none.
            item.copy(
                isInWorkspace = true,
                isConnected = true,
                agentCount = maxOf(item.agentCount, linked.agentCount),
                boundAgents = linked.boundAgents.ifEmpty { item.boundAgents },
                connected = linked.connected,
                mcpConnectionStatus = linked.mcpConnectionStatus,
                connectionRequired = linked.connectionRequired,
                authorizationRequired = linked.authorizationRequired,
                assetId = linked.assetId,
            )
        }
    }

    private suspend fun readBackMcpAsset(
        identity: ExtensionIdentity,
        agentId: String,
        knownAssetIds: Set<String>? = null,
    ): String? {
        // Finds the asset id of the user MCP created from this template, preferring ids not known before.
        val templateId = normalizedIdentityValue(identity.entityId) ?: return null
        return runCatching {
            val candidates = listAllMyMcp()
                .filter { normalizedIdentityValue(it.templateId) == templateId && normalizedIdentityValue(it.assetId) != null }
                .distinctBy { normalizedIdentityValue(it.assetId) }
            val fresh = knownAssetIds
                ?.let { known -> candidates.filter { normalizedIdentityValue(it.assetId)?.let { id -> id !in known } == true } }
            // A single fresh id wins outright. Several fresh ids go to uniqueBoundTo. With no
            // known set, or no fresh ids, all candidates go to uniqueBoundTo.
            val match = when {
                fresh?.size == 1 -> fresh.single()
                !fresh.isNullOrEmpty() -> fresh.uniqueBoundTo(agentId)
                else -> candidates.uniqueBoundTo(agentId)
            } ?: return null
            val assetId = normalizedIdentityValue(match.assetId) ?: return null
            cacheIdentity(
                ExtensionKind.Mcp,
                identity.copy(assetId = assetId, isReused = true),
                allowWrite = true,
                isMcpOverride = true,
            )
            assetId
        }.getOrElse { e ->
            if (e is CancellationException) throw e
            null
        }
    }

}
