package com.elroren.data.extension

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.PublicApiGetProductDetailRequest
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

internal class CozeExtensionRepository(
    private val marketProductApi: MarketProductApi,
    private val enterpriseIdProvider: () -> String,
) : ExtensionRepository {
    private suspend fun getMarketDetail(
        kind: ExtensionKind,
        identity: ExtensionIdentity,
        currentAgentId: String,
    ): ExtensionSummary {
        val productId = identity.productId
            ?: error("扩展商品 ID 缺失")
        // The enterprise id is sent only for Team scope and only when the provider returns a
        // non-blank value. Otherwise it is null.
        val response = marketProductApi.publicGetProductDetail(
            PublicApiGetProductDetailRequest(
                productId = productId,
                entityType = entityType(kind, identity.scope),
                currentEnterpriseId = enterpriseIdProvider()
                    .takeIf { identity.scope == ExtensionScope.Team && it.isNotBlank() },
                agentId = currentAgentId.toOptionalAgentId(),
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.message, "扩展详情加载失败")
        val data = response.data ?: error("扩展详情为空")
        val summary = data.metaInfo.toSummary(
            kind = kind,
            scope = identity.scope,
            displayProductId = productId,
            extra = data.extensionPluginExtra,
            mcpExtra = data.mcpExtra,
            benefitLimits = data.benefitLimits.orEmpty(),
            isLimitedFree = ProductCommonOpTagType.LimitedFree in data.productOpTag?.tags.orEmpty(),
        )
        // Installed is sticky: a detail response that says not installed never clears an install
        // already recorded on the identity. The entity id from the detail wins unless it
        // normalizes to null.
        val resolvedIdentity = identity.copy(
            productId = productId,
            entityId = summary.entityId.normalizedIdentityValue() ?: identity.entityId,
            installed = identity.installed || summary.installed,
            marketplaceStatus = summary.marketplaceStatus,
        )
        val cachedIdentity = cacheIdentity(
            kind = kind,
            identity = resolvedIdentity,
        )
        // Plugins count as configurable once installed. MCP servers count only once an account
        // asset id is known.
        val settingsAvailable = when (kind) {
            ExtensionKind.Plugin -> cachedIdentity.installed
            ExtensionKind.Mcp -> cachedIdentity.assetId != null
        }
        // Without settings, the market product id is returned and the status, settings button and
        // description are hidden.
        if (!settingsAvailable) {
            return summary.copy(
                productId = productId,
                showsStatus = false,
                showsSettingsButton = false,
                statusDescription = "",
            )
        }
        // Settings open by entity id for plugins, falling back to the product id, and by asset id
        // for MCP.
        val settingsProductId = when (kind) {
            ExtensionKind.Plugin -> cachedIdentity.entityId ?: productId
            ExtensionKind.Mcp -> cachedIdentity.assetId
                ?: error("MCP 安装状态缺少账号资产 ID")
        }
        cacheIdentity(
            kind = kind,
            identity = cachedIdentity,
        )
        val marketConnectionSummary = resolveMarketMcpDetailConnectionStatus(
            kind = kind,
            detail = summary,
            serverAssetId = data.mcpExtra?.mcpAssetId,
        )
        // statusDescription carries the asset id, or is empty when there is none.
        return marketConnectionSummary.copy(
            productId = settingsProductId,
            showsStatus = true,
            showsSettingsButton = true,
            marketplaceStatus = cachedIdentity.marketplaceStatus,
            statusDescription = cachedIdentity.assetId ?: "",
        )
    }

    private suspend fun getMarketDetailByEntity(
        kind: ExtensionKind,
        identity: ExtensionIdentity,
        currentAgentId: String,
    ): ExtensionSummary {
        // A null entity id is passed on as empty. The label names the kind.
        val entityId = identity.entityId.orEmpty().requireId(if (kind == ExtensionKind.Plugin) "plugin" else "MCP template")
        val response = marketProductApi.publicGetProductDetail(
            PublicApiGetProductDetailRequest(
                entityId = entityId,
                entityType = entityType(kind, identity.scope),
                currentEnterpriseId = enterpriseIdProvider()
                    .takeIf { identity.scope == ExtensionScope.Team && it.isNotBlank() },
                agentId = currentAgentId.toOptionalAgentId(),
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.message, "扩展详情加载失败")
        val data = response.data ?: error("扩展详情为空")
        // The product id is known only after the lookup, so a response without a usable meta id
        // fails.
        val productId = data.metaInfo?.id.normalizedIdentityValue() ?: error("扩展商品 ID 缺失")
        val summary = data.metaInfo.toSummary(
            kind = kind,
            scope = identity.scope,
            displayProductId = productId,
            extra = data.extensionPluginExtra,
            mcpExtra = data.mcpExtra,
            benefitLimits = data.benefitLimits.orEmpty(),
            isLimitedFree = ProductCommonOpTagType.LimitedFree in data.productOpTag?.tags.orEmpty(),
        )
        // Unlike the product-id path, a server-reported asset id replaces the cached one, so MCP
        // settings can become available from this call alone.
        val resolvedIdentity = identity.copy(
            productId = productId,
            entityId = summary.entityId.normalizedIdentityValue() ?: entityId,
            assetId = data.mcpExtra?.mcpAssetId.normalizedIdentityValue() ?: identity.assetId,
            installed = identity.installed || summary.installed,
            marketplaceStatus = summary.marketplaceStatus,
        )
        val cachedIdentity = cacheIdentity(
            kind = kind,
            identity = resolvedIdentity,
        )
        val settingsAvailable = when (kind) {
            ExtensionKind.Plugin -> cachedIdentity.installed
            ExtensionKind.Mcp -> cachedIdentity.assetId != null
        }
        // There is no early return here. When settings are unavailable the product id is kept and
        // the flags below are turned off.
        val settingsProductId = when {
            !settingsAvailable -> productId
            kind == ExtensionKind.Plugin -> cachedIdentity.entityId ?: productId
            else -> cachedIdentity.assetId ?: error("MCP 安装状态缺少账号资产 ID")
        }
        cacheIdentity(
            kind = kind,
            identity = cachedIdentity,
        )
        val marketConnectionSummary = resolveMarketMcpDetailConnectionStatus(
            kind = kind,
            detail = summary,
            serverAssetId = data.mcpExtra?.mcpAssetId,
        )
        return marketConnectionSummary.copy(
            productId = settingsProductId,
            showsStatus = settingsAvailable,
            showsSettingsButton = settingsAvailable,
            marketplaceStatus = cachedIdentity.marketplaceStatus,
            statusDescription = cachedIdentity.assetId ?: "",
        )
    }

}
