package com.elroren.data.extension

import com.elroren.api.claw.McpUserConnectionStatus
import com.elroren.api.market_product.PublicApiMCPConnectionStatus
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.McpConnectionStatus

class CozeExtensionRepository : ExtensionRepository {

    enum class ExtensionIdentityAliasType {
        Product,
        PluginEntity,
        McpAsset,
    }

    private suspend fun findCachedIdentity(
        kind: ExtensionKind,
        id: String,
        preferredScope: ExtensionScope? = null,
    ): ExtensionIdentity? {
        val cache = activeRequestAccountCache()
        val identities = cache.identities
        val normalizedId = id.requireId("extension")
        // Preferred scope first, then every other scope in declaration order.
        val effectiveScopes = (listOfNotNull(preferredScope) + ExtensionScope.entries).distinct()
        // Candidate keys in lookup priority order.
        val candidates = when (kind) {
            ExtensionKind.Mcp -> buildList {
                // An MCP asset alias has no scope, so it is checked before any product key only
                // when Mine or no scope is preferred.
                if (preferredScope == ExtensionScope.Mine || preferredScope == null) {
                    add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.McpAsset, normalizedId, null))
                }
                effectiveScopes.forEach { scope ->
                    add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.Product, normalizedId, scope))
                }
                // For Market or Team preferences, product keys in every scope win over the asset
                // alias, which is the last resort.
                if (preferredScope != ExtensionScope.Mine && preferredScope != null) {
                    add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.McpAsset, normalizedId, null))
                }
            }

            ExtensionKind.Plugin -> buildList {
                when (preferredScope) {
                    // Mine checks only plugin entity keys, starting with Mine; product keys are
                    // never consulted here.
                    ExtensionScope.Mine -> {
                        add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, normalizedId, ExtensionScope.Mine))
                        effectiveScopes
                            .filter { it != ExtensionScope.Mine }
                            .forEach { scope ->
                                add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, normalizedId, scope))
                            }
                    }

                    null -> {
                        effectiveScopes.forEach { scope ->
                            add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.Product, normalizedId, scope))
                        }
                        // With no preference, entity keys follow this fixed order, not the enum's
                        // declaration order, and come after all product keys.
                        listOf(ExtensionScope.Mine, ExtensionScope.Market, ExtensionScope.Team).forEach { scope ->
                            add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, normalizedId, scope))
                        }
                    }

                    else -> {
                        // A Market or Team preference never falls back to other scopes.
                        add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.Product, normalizedId, preferredScope))
                        add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, normalizedId, preferredScope))
                    }
                }
            }
        }

        // The first key that is cached wins, so candidate order decides which alias is used; null
        // when nothing matches.
        return candidates.firstNotNullOfOrNull { key -> identities[key] }
    }

    private fun ExtensionIdentity.mergeWith(kind: ExtensionKind, incoming: ExtensionIdentity): ExtensionIdentity {
        // Incoming ids replace stored ones only when they normalize to non-null, and scope always
        // comes from incoming. Installed only ever turns on, and an Unknown marketplace status
        // never overwrites a known one.
        val merged = ExtensionIdentity(
            productId = incoming.productId.normalizedIdentityValue() ?: productId.normalizedIdentityValue(),
            entityId = incoming.entityId.normalizedIdentityValue() ?: entityId.normalizedIdentityValue(),
            assetId = incoming.assetId.normalizedIdentityValue() ?: assetId.normalizedIdentityValue(),
            scope = incoming.scope,
            installed = installed || incoming.installed,
            marketplaceStatus = incoming.marketplaceStatus
                .takeIf { it != ExtensionMarketplaceStatus.Unknown }
                ?: marketplaceStatus,
        )
        // For MCP, installed is recomputed from whether an asset id exists, overriding the merged
        // flag.
        return merged.withResolvedInstalled(kind)
    }

    private fun ExtensionIdentity.withResolvedInstalled(kind: ExtensionKind): ExtensionIdentity {
        return if (kind == ExtensionKind.Mcp) {
            copy(installed = assetId.normalizedIdentityValue() != null)
        } else {
            this
        }
    }

    private suspend fun markIdentityRemoved(kind: ExtensionKind, identity: ExtensionIdentity) {
        val cache = activeRequestAccountCache()
        val identities = cache.identities
        val removedIdentityKeys = cache.removedIdentityKeys
        val keys = when (kind) {
            ExtensionKind.Plugin -> pluginEntityIdentityKeys(identity.entityId) + pluginRelatedIdentityKeys(identity)
            // Only asset aliases are marked removed for MCP, so product entries stay cached.
            ExtensionKind.Mcp -> identity.identityKeys(kind)
                .filterTo(mutableSetOf()) { key -> key.type == ExtensionIdentityAliasType.McpAsset }
        }
        removedIdentityKeys += keys
        val removed = identity.copy(
            assetId = if (kind == ExtensionKind.Mcp) null else identity.assetId,
            installed = false,
        )
        when (kind) {
            // Existing plugin entries keep their ids and only lose installed; keys with no entry
            // get the removed copy.
            ExtensionKind.Plugin -> keys.forEach { key ->
                identities[key] = identities[key]?.copy(installed = false) ?: removed
            }

            ExtensionKind.Mcp -> {
                val removedAssetId = identity.assetId.normalizedIdentityValue()
                // Every cached entry sharing the removed asset id is detached, including entries
                // stored under product keys.
                identities.entries.forEach { entry ->
                    if (entry.value.assetId.normalizedIdentityValue() == removedAssetId) {
                        entry.setValue(entry.value.copy(assetId = null, installed = false))
                    }
                }
                keys.forEach { key -> identities[key] = removed }
            }
        }
    }

    private fun authorizationAttemptIdOf(isReauthorization: Boolean?, authorizationAttemptId: String?): String? {
        return if (isReauthorization == true) {
            // A reauthorization must carry an attempt id; a missing one reaches requireId as an
            // empty string.
            authorizationAttemptId.orEmpty().requireId("authorization attempt")
        } else {
            null
        }
    }

    private fun McpUserConnectionStatus?.toMcpConnectionStatus(): McpConnectionStatus {
        return when (this) {
            McpUserConnectionStatus.Connected -> McpConnectionStatus.Connected
            // Reconnecting is reported as ReconnectRequired; null and any other value map to
            // Unknown.
            McpUserConnectionStatus.ReconnectRequired,
            McpUserConnectionStatus.Reconnecting,
                -> McpConnectionStatus.ReconnectRequired

            else -> McpConnectionStatus.Unknown
        }
    }

    private fun PublicApiMCPConnectionStatus?.toMcpConnectionStatus(): McpConnectionStatus {
        return when (this) {
            PublicApiMCPConnectionStatus.Connected -> McpConnectionStatus.Connected
            PublicApiMCPConnectionStatus.NotConnected -> McpConnectionStatus.NotConnected
            PublicApiMCPConnectionStatus.ReconnectRequired -> McpConnectionStatus.ReconnectRequired
            else -> McpConnectionStatus.Unknown
        }
    }

    override suspend fun listExtensions(
        kind: ExtensionKind,
        scope: ExtensionScope,
        query: String,
        page: Int,
        size: Int,
        currentAgentId: String?,
    ): Result<ExtensionPage> = extensionResult {
        listExtensionsBlock(page, size, scope, kind, query, currentAgentId)
    }

}
