package com.elroren.data.extension

import com.elroren.domain.extension.ExtensionDetailIdentity
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

class CozeExtensionRepository : ExtensionRepository {

        private suspend fun getExtensionInternal(
                kind: ExtensionKind,
                id: String,
                scope: ExtensionScope,
                identity: ExtensionDetailIdentity,
                currentAgentId: String?,
        ): Result<ExtensionSummary> = extensionResult {
                val productId = id.requireId("extension")
                // Blank or whitespace-only values count as absent.
                val entityId = identity.entityId.trim().takeIf { it.isNotBlank() }
                val assetId = identity.assetId.trim().takeIf { it.isNotBlank() }
                val cached = findCachedIdentity(kind, productId, scope)
                val resolvedAssetId = assetId ?: cached?.assetId.normalizedIdentityValue()
                if (kind == ExtensionKind.Mcp && entityId != null && resolvedAssetId != null) {
                        validateMcpDetailIdentity(entityId, resolvedAssetId)
                }
                // Cached values fill the gaps. Request values win, a Mine scope never replaces the
                // cached scope, and installed never goes from true back to false.
                val incomingIdentity =
                        cached?.copy(
                                entityId = entityId ?: cached.entityId,
                                assetId = assetId ?: cached.assetId,
                                scope = if (scope != ExtensionScope.Mine) scope else cached.scope,
                                installed = cached.installed || assetId != null,
                        )
                                ?: ExtensionIdentity(
                                        productId = productId.takeIf {
                                                // Only a non-Mine request without an asset id keeps
                                                // the product id, so only that case goes to the
                                                // market detail lookup.
                                                scope != ExtensionScope.Mine && assetId == null
                                        },
                                        entityId = entityId ?: productId.takeIf {
                                                // In Mine scope, the id stands in for the plugin
                                                // entity id or the MCP asset id.
                                                kind == ExtensionKind.Plugin && scope == ExtensionScope.Mine
                                        },
                                        assetId = assetId ?: productId.takeIf {
                                                kind == ExtensionKind.Mcp && scope == ExtensionScope.Mine
                                        },
                                        scope = scope,
                                        installed = scope == ExtensionScope.Mine || assetId != null,
                                )
                val resolvedIdentity = cacheIdentity(kind, incomingIdentity)
                // Branch order matters: product id first, then entity id outside Mine, otherwise
                // the user's own lookup.
                when {
                        resolvedIdentity.productId != null ->
                                getMarketDetail(kind, resolvedIdentity, currentAgentId)
                        resolvedIdentity.entityId != null && resolvedIdentity.scope != ExtensionScope.Mine ->
                                getMarketDetailByEntity(kind, resolvedIdentity, currentAgentId)
                        else -> when (kind) {
                                // This uses the request id, not the resolved entity id.
                                ExtensionKind.Plugin -> getMyPlugin(productId)
                                ExtensionKind.Mcp ->
                                        getMyMcp(
                                                resolvedIdentity.assetId
                                                        ?: throw unavailable(
                                                                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                                                                "MCP 尚未生成账号资产"
                                                        )
                                        )
                        }
                }
        }
}
