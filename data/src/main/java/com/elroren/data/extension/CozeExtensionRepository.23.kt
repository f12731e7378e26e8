package com.elroren.data.extension

import com.elroren.api.claw.McpUserSourceType
import com.elroren.api.coze_base_agent_extension.ConnectorConnectorType
import com.elroren.api.coze_base_agent_extension.PluginPluginSource
import com.elroren.api.coze_base_agent_extension.VaultCredentialTarget
import com.elroren.api.market_product.ProductCommonCredentialAuthType
import com.elroren.api.market_product.ProductCommonExtensionPluginConnectorType
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonProductStatus
import com.elroren.api.market_product.PublicApiProductBenefitLimit
import com.elroren.api.market_product.PublicApiProductMetaInfo
import com.elroren.domain.extension.ExtensionCapabilityUnavailableException
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnectorType
import com.elroren.domain.extension.ExtensionCredentialField
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class CozeExtensionRepository(
    private val activeAccountCache: MutableStateFlow<AccountCache>,
) : ExtensionRepository {

    // Carries the account cache that was active when an extension call started.
    class AccountCacheContext(val cache: AccountCache) : AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<AccountCacheContext>
    }

    private fun defaultMcpCredentialFields(): List<ExtensionCredentialField> = listOf(
        ExtensionCredentialField(
            key = "token",
            label = "MCP Token",
            placeholder = "输入 MCP Token",
            required = true,
            secret = true,
        ),
    )

    private fun ProductCommonExtensionPluginConnectorType?.toExtensionConnectorType(): ExtensionConnectorType =
        when (this) {
            ProductCommonExtensionPluginConnectorType.EXTENSION_PLUGIN_CONNECTOR_TYPE_MCP -> ExtensionConnectorType.Mcp
            ProductCommonExtensionPluginConnectorType.EXTENSION_PLUGIN_CONNECTOR_TYPE_CLI -> ExtensionConnectorType.Cli
            else -> ExtensionConnectorType.Unknown
        }

    /**
     * Unknown or null auth types yield null rather than a default mode.
     */
    private fun ProductCommonCredentialAuthType?.toExtensionConnectionAuthMode(): ExtensionConnectionAuthMode? =
        when (this) {
            ProductCommonCredentialAuthType.CREDENTIAL_AUTH_TYPE_OAUTH -> ExtensionConnectionAuthMode.OAuth
            ProductCommonCredentialAuthType.CREDENTIAL_AUTH_TYPE_CREDENTIAL -> ExtensionConnectionAuthMode.Credential
            else -> null
        }

    /**
     * A non-blank server label wins; otherwise a fixed label by benefit type, and "" for any
     * unmapped type.
     */
    private fun PublicApiProductBenefitLimit.resolveBenefitLabel(benefitType: Int?): String {
        val label = this.label.orEmpty().trim()
        if (label.isNotBlank()) return label
        return when (benefitType) {
            380 -> "云手机权益"
            else -> ""
        }
    }

    private fun ConnectorConnectorType?.toExtensionConnectorType(): ExtensionConnectorType =
        when (this) {
            ConnectorConnectorType.CONNECTOR_MCP -> ExtensionConnectorType.Mcp
            ConnectorConnectorType.CONNECTOR_CLI -> ExtensionConnectorType.Cli
            else -> ExtensionConnectorType.Unknown
        }

    private fun PluginPluginSource?.toPluginExtensionSource(): PluginExtensionSource {
        // Trimmed and lowercased so matching below ignores case and surrounding spaces.
        val sourceType = this?.sourceType?.trim()?.lowercase()
        val extensionPluginId = this?.marketplace?.productId?.trim()?.takeIf { it.isNotEmpty() }
        val marketplaceStatus = this?.marketplace?.status.toExtensionMarketplaceStatus()
        when (sourceType) {
            "official_store", "public" -> return PluginExtensionSource(
                extensionPluginId,
                ExtensionScope.Market,
                sourceType,
                "插件商店",
                marketplaceStatus,
            )
            "enterprise", "enterprise_store" -> return PluginExtensionSource(
                extensionPluginId,
                ExtensionScope.Team,
                sourceType,
                "企业商店",
                marketplaceStatus,
            )
        }
        // Unrecognised or null source types fall back to Mine, dropping the marketplace ID and
        // status; a blank type is reported as "custom".
        return PluginExtensionSource(
            null,
            ExtensionScope.Mine,
            sourceType?.takeIf { it.isNotBlank() } ?: "custom",
            "我创建的",
            ExtensionMarketplaceStatus.Unknown,
        )
    }

    /**
     * First non-blank icon in this order; "" when none is set.
     */
    private fun PublicApiProductMetaInfo.resolvedIconUrl(): String =
        iconUrl?.takeIf { it.isNotBlank() }
            ?: mediumIconUrl?.takeIf { it.isNotBlank() }
            ?: originIconUrl?.takeIf { it.isNotBlank() }
            ?: ""

    private fun String?.toExtensionMarketplaceStatus(): ExtensionMarketplaceStatus =
        when (this?.trim()?.lowercase()) {
            "listed" -> ExtensionMarketplaceStatus.Listed
            "unlisted" -> ExtensionMarketplaceStatus.Unlisted
            else -> ExtensionMarketplaceStatus.Unknown
        }

    private fun ProductCommonProductStatus?.toExtensionMarketplaceStatus(): ExtensionMarketplaceStatus =
        when (this) {
            ProductCommonProductStatus.PRODUCT_STATUS_LISTED ->
                ExtensionMarketplaceStatus.Listed
            // A deleted product is reported as unlisted.
            ProductCommonProductStatus.PRODUCT_STATUS_UNLISTED,
            ProductCommonProductStatus.PRODUCT_STATUS_DELETED,
            -> ExtensionMarketplaceStatus.Unlisted
            else -> ExtensionMarketplaceStatus.Unknown
        }

    private fun McpUserSourceType?.toExtensionSource(): ExtensionSource =
        when (this) {
            McpUserSourceType.OFFICIAL_STORE -> ExtensionSource(
                ExtensionScope.Market,
                sourceType = "official_store",
                label = "MCP 商店",
            )
            McpUserSourceType.ENTERPRISE_STORE -> ExtensionSource(
                ExtensionScope.Team,
                sourceType = "enterprise_store",
                label = "企业商店",
            )
            McpUserSourceType.CUSTOM, null -> ExtensionSource(
                ExtensionScope.Mine,
                sourceType = "custom",
                label = "自定义 MCP",
            )
        }

    private fun ExtensionKind.entityType(scope: ExtensionScope): ProductCommonProductEntityType =
        when (this) {
            // Only Team selects the enterprise entity types; Market and Mine share the regular
            // ones.
            ExtensionKind.Plugin -> if (scope == ExtensionScope.Team) {
                ProductCommonProductEntityType.EnterpriseExtensionPlugin
            } else {
                ProductCommonProductEntityType.ExtensionPlugin
            }
            ExtensionKind.Mcp -> if (scope == ExtensionScope.Team) {
                ProductCommonProductEntityType.EnterpriseMCP
            } else {
                ProductCommonProductEntityType.MCP
            }
        }

    private fun requirePublicPluginCategoryCatalog(kind: ExtensionKind, scope: ExtensionScope) {
        // Only the public plugin store has categories; every other kind and scope pair throws the
        // capability-unavailable exception.
        if (kind != ExtensionKind.Plugin || scope != ExtensionScope.Market) {
            throw unavailable(
                code = "EXTENSION_CATEGORY_CATALOG_UNAVAILABLE",
                message = "仅公开插件商店支持分类加载",
            )
        }
    }

    private suspend fun connectionTarget(kind: ExtensionKind, id: String): VaultCredentialTarget {
        val identity = requireIdentity(kind, id)
        // A null entity ID becomes "", so requireId reports it as missing under the kind's label.
        val extensionId = requireId(
            identity.entityId ?: "",
            if (kind == ExtensionKind.Plugin) "plugin" else "MCP template",
        )
        // The entity type is the lowercased enum name, e.g. Plugin gives "plugin". Mine sends no
        // source type.
        return VaultCredentialTarget(
            entityType = kind.name.lowercase(),
            entityId = extensionId,
            sourceType = when (identity.scope) {
                ExtensionScope.Team -> "enterprise_store"
                ExtensionScope.Market -> "official_store"
                ExtensionScope.Mine -> null
            },
        )
    }

    private fun requireHttpsUrl(url: String): String {
        val value = url.trim()
        // Besides the https prefix, an "@" anywhere in the address rejects it, including in the
        // path or query.
        if (!value.startsWith("https://") || value.contains("@")) error("OAuth 授权地址无效")
        return value
    }

    private fun nextCursor(
        hasMore: Boolean,
        raw: String?,
        current: String?,
        seen: MutableSet<String>,
    ): String? {
        if (!hasMore) return null
        // When more pages are reported, a missing or blank cursor is an error rather than an end
        // of paging.
        val next = raw?.trim()?.takeIf { it.isNotEmpty() } ?: error("分页游标缺失")
        // Set.add returns false for a cursor already used, so pages returning "a", "b", "a" fail
        // on the third page instead of looping forever.
        if (next == current || !seen.add(next)) error("分页游标未前进")
        return next
    }

    private fun requireId(id: String, label: String): String =
        id.trim().takeIf { it.isNotEmpty() } ?: error("$label ID 缺失")

    /**
     * Null or blank gives null; any other value must be numeric or this throws.
     */
    private fun String?.toOptionalAgentId(): String? {
        val value = this?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return requireNumericId(value, "Agent")
    }

    /**
     * The value is returned unchanged; any string toLongOrNull parses passes, including one with a
     * leading sign.
     */
    private fun requireNumericId(value: String, label: String): String =
        value.takeIf { it.toLongOrNull() != null } ?: error("${label}信息异常")

    /**
     * Only a leading "builtin:" is removed; other IDs pass through unchanged.
     */
    private fun toRuntimePluginId(id: String): String = id.removePrefix("builtin:")

    private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        // Only a code of exactly 0.0 succeeds; a null code fails too. With code 4001.0 and a blank
        // message, the error reads fallback plus "（4001）".
        if (code == 0.0) return
        val status = code?.let { "（${it.toLong()}）" } ?: "（缺少 code）"
        error(message?.takeIf { it.isNotBlank() } ?: "$fallback$status")
    }

    private fun unavailable(code: String, message: String): ExtensionCapabilityUnavailableException =
        ExtensionCapabilityUnavailableException(code, message)

    private fun Double?.toCapabilityCount(): Int {
        if (this == null) return 0
        // Counts arrive as Double; 3.0 gives 3, while NaN, -1.0, 2.5 or 3e9 throw
        // IllegalArgumentException. A null count is 0.
        require(isFinite() && this >= 0 && this % 1.0 == 0.0 && this <= Int.MAX_VALUE.toDouble()) {
            "插件能力数量无效"
        }
        return toInt()
    }

    // Runs the block with the currently active account cache in its context; cancellation is rethrown.
    private suspend fun <Value> extensionResult(block: suspend () -> Value): Result<Value> {
        // The cache is read once, before switching context, so the whole block sees the account
        // that was active when the call began, even if the flow changes while it runs.
        val cache = activeAccountCache.value
        return try {
            val value = withContext(AccountCacheContext(cache)) {
                block()
            }
            Result.success(value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
