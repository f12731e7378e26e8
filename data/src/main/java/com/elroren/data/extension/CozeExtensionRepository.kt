package com.elroren.data.extension

import com.elroren.api.BamValue
import com.elroren.api.claw.ClawApi
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonConnectorCredentialConfig
import com.elroren.api.market_product.ProductCommonCredentialAuthType
import com.elroren.api.market_product.ProductCommonExtensionPluginConnectorType
import com.elroren.api.market_product.PublicApiExtensionPluginExtra
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.QueryPolicy
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import com.elroren.api.claw.McpUserUserMcp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import com.elroren.api.claw.McpAgentAgentMcpChange
import com.elroren.api.claw.McpAgentAgentMcpDesiredState
import com.elroren.api.claw.McpAgentBatchSetAgentMcpRequest
import com.elroren.api.claw.McpAgentEnableStatus
import com.elroren.api.claw.McpAgentListAgentMcpRequest
import com.elroren.api.coze_base_agent_extension.PluginPluginSummary
import com.elroren.api.claw.McpUserConnectionStatus
import com.elroren.api.market_product.PublicApiMCPConnectionStatus
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.McpConnectionStatus
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonSortType
import com.elroren.api.market_product.PublicApiGetProductListRequest
import com.elroren.api.market_product.PublicApiListIndustryCategoriesRequest
import com.elroren.domain.extension.ExtensionDetailIdentity
import com.elroren.domain.extension.ExtensionIndustryCategory
import com.elroren.api.claw.McpUserDeleteUserMcpRequest
import com.elroren.api.coze_base_agent_extension.PluginDeleteMyPluginRequest
import com.elroren.api.market_product.PublicApiInstallProductRequest
import java.util.concurrent.CancellationException
import com.elroren.api.coze_base_agent_extension.ConnectorCredentialAuthType
import com.elroren.api.coze_base_agent_extension.PluginPluginType
import com.elroren.domain.extension.ExtensionAgentPreview
import com.elroren.domain.extension.ExtensionCapabilityTag
import com.elroren.domain.extension.ExtensionCapabilityTagKind
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionPanelInfo
import com.elroren.domain.extension.ExtensionShowInfo
import com.elroren.domain.extension.ExtensionSkillInfo
import com.elroren.domain.extension.ExtensionTool
import com.elroren.api.market_product.ProductCommonExtensionPluginType
import com.elroren.api.market_product.ProductCommonProductShowInfoValueType
import com.elroren.api.market_product.PublicApiMCPExtra
import com.elroren.api.market_product.PublicApiProductBenefitLimit
import com.elroren.api.market_product.PublicApiProductMetaInfo
import com.elroren.api.wireText
import com.elroren.domain.extension.ExtensionBenefitLimit
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionConnectorType
import com.elroren.domain.extension.ExtensionShowInfoValueType
import kotlin.Triple
import com.elroren.api.claw.CozeAgentListAgentsRequest
import com.elroren.api.coze_base_agent_extension.PluginUpgradeMyPluginRequest
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.api.coze_base_agent_extension.VaultGetVaultCredentialOAuthStatusRequest
import com.elroren.api.coze_base_agent_extension.VaultStartVaultCredentialOAuthRequest
import com.elroren.domain.extension.ExtensionOAuthSession
import com.elroren.domain.extension.ExtensionOAuthStatus
import java.util.Locale
import com.elroren.api.coze_base_agent_extension.PluginPluginBindingStatus
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.api.coze_base_agent_extension.PluginUpdateAgentPluginConfigRequest
import com.elroren.api.claw.McpUserListUserMcpRequest
import com.elroren.api.market_product.ProductCommonProductStatus
import com.elroren.api.market_product.PublicApiGetEnterpriseProductListRequest
import com.elroren.api.market_product.PublicApiProductInfo
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.PublicApiGetProductDetailRequest
import com.elroren.api.claw.McpUserGetUserMcpRequest
import com.elroren.api.coze_base_agent_extension.PluginGetMyPluginRequest
import com.elroren.api.coze_base_agent_extension.PluginListPluginAgentsRequest
import com.elroren.api.claw.McpAgentListAgentByAssetRequest
import com.elroren.api.coze_base_agent_extension.PluginListAgentPluginsRequest
import com.elroren.api.claw.McpTemplateMcpAuthType
import com.elroren.api.claw.McpUserProductDraftStatus
import com.elroren.api.coze_base_agent_extension.PluginFrontMGetAgentPluginBindingsRequest
import com.elroren.api.coze_base_agent_extension.PluginAddPluginsToAgentRequest
import com.elroren.api.coze_base_agent_extension.PluginPluginAddItem
import com.elroren.api.coze_base_agent_extension.PluginRemovePluginFromAgentRequest
import com.elroren.api.market_product.ProductCommonConnectorCredentialFieldLocation
import com.elroren.domain.extension.ExtensionCredentialField
import com.elroren.domain.extension.ExtensionCredentialFieldHelpType
import com.elroren.api.coze_base_agent_extension.PluginListMyPluginsRequest
import com.elroren.api.claw.McpUserSourceType
import com.elroren.api.coze_base_agent_extension.ConnectorConnectorType
import com.elroren.api.coze_base_agent_extension.PluginPluginSource
import com.elroren.api.coze_base_agent_extension.VaultCredentialTarget
import com.elroren.domain.extension.ExtensionCapabilityUnavailableException
import kotlinx.coroutines.withContext

/**
 * The constructor takes the three API clients plus injectable pieces: enterpriseIdProvider
 * supplies the enterprise id that Team-scope listing needs (the default yields an empty id, so
 * Team listing then fails as unavailable), queryClient backs getAgentExtensionsQuery and is
 * cleared on account switch, and myPluginAgentInstaller, when given, replaces the plugin API call
 * in installMyPluginToAgent.
 */
class CozeExtensionRepository(
    private val marketProductApi: MarketProductApi,
    internal val pluginApi: CozeBaseAgentExtensionApi,
    private val mcpApi: ClawApi,
    private val enterpriseIdProvider: () -> String = { "" },
    private val queryClient: CozeQueryClient = CozeQueryClient(),
    private val myPluginAgentInstaller: (suspend (agentId: String, pluginUniqueId: String) -> Unit)? = null,
) : ExtensionRepository {
    // Holds the cache of the account that is currently active; it starts at revision 0 and
    // generation 0 and is only replaced, never mutated in place, by resetForAccountSwitch, so
    // comparing references tells whether a request still belongs to the current account.
    private val activeAccountCache = MutableStateFlow(AccountCache(0L, 0L))

    // Builds the connector list for a store plugin from its extra data: structured connectorInfos
    // groups are preferred and deduplicated, and only when they yield nothing does the list fall
    // back to requiredConnectors, where every entry is marked required.
    private fun PublicApiExtensionPluginExtra?.toExtensionConnectors(): List<ExtensionConnector> {
        // A product without plugin extra data has no connectors.
        if (this == null) return emptyList()
        // Ids named in requiredConnectors mark the matching structured connectors as required even
        // when the item's own required flag is false or absent.
        val requiredIds = requiredConnectors.orEmpty()
            .mapNotNull { it.connectorId?.takeIf(String::isNotBlank) }
            .toSet()
        // connectorInfos is a map from a connector type written as a number string to a JSON array
        // of connector objects; flatMap destructures each entry into that key and its value.
        val structured = connectorInfos.orEmpty().flatMap { (rawType, rawConnectors) ->
            val expectedNumericType = rawType.toDoubleOrNull()
                ?: error("连接器类型无效")
            // Wraps the number back into a BamValue so the enum's JSON decoder maps it;
            // toExtensionConnectorType then maps MCP and CLI and turns every other value into
            // Unknown.
            val connectorType = ProductCommonExtensionPluginConnectorType.fromJson(
                BamValue.NumberValue(expectedNumericType)
            ).toExtensionConnectorType()
            (rawConnectors as? BamValue.ArrayValue)?.values.orEmpty().mapNotNull { itemValue ->
                val item = (itemValue as? BamValue.ObjectValue)?.fields ?: return@mapNotNull null

                // Reads a string field of the connector item, empty when absent.
                fun string(key: String): String =
                    (item[key] as? BamValue.StringValue)?.value.orEmpty()

                // An item may omit connector_type; when it is present it must equal the group
                // key's number, so an item of type 2.0 inside group "1" throws.
                val itemType = (item["connector_type"] as? BamValue.NumberValue)?.value
                if (itemType != null && itemType != expectedNumericType) {
                    error("连接器类型与分组不一致")
                }
                val id = string("connector_id")
                // The display name falls back from show_name to name and then to a fixed default
                // label, so a connector always has a non-blank name.
                val name = string("show_name").ifBlank { string("name") }
                    .ifBlank { "连接器" }
                val description = string("show_description")
                val authMode = ProductCommonCredentialAuthType.fromJson(item["auth_type"])
                    .toExtensionConnectionAuthMode()
                // A connector is connectable only when it has a non-blank id and the payload says
                // connectable is exactly true; a missing flag counts as false.
                val connectable = id.isNotBlank() &&
                    (item["connectable"] as? BamValue.BooleanValue)?.value == true
                // A credential_config that is not a JSON object is passed as null, which
                // toExtensionCredentialFields turns into an empty field list.
                val fields = ProductCommonConnectorCredentialConfig.fromJson(
                    item["credential_config"] as? BamValue.ObjectValue
                ).toExtensionCredentialFields()
                // Both flags count only when the payload holds a boolean true; absent or
                // non-boolean values read as false.
                val connected = (item["has_connected"] as? BamValue.BooleanValue)?.value == true
                val required = (item["required"] as? BamValue.BooleanValue)?.value == true
                ExtensionConnector(
                    id = id,
                    name = name,
                    description = description,
                    authMode = authMode,
                    connectable = connectable,
                    connectorType = connectorType,
                    credentialFields = fields,
                    connected = connected,
                    required = required || id in requiredIds
                )
            }
        }
        // Deduplicates the structured connectors, keeping the first of each: connectors with a
        // non-blank id are keyed by that id, the rest by type, name and description together,
        // because Set.add returns false for a key already seen and filter then drops the item.
        if (structured.isNotEmpty()) {
            val seen = mutableSetOf<String>()
            return structured.filter { connector ->
                val stableId = connector.id?.takeIf(String::isNotBlank)
                if (stableId != null) {
                    seen.add("id:$stableId")
                } else {
                    seen.add(
                        "display:${connector.connectorType}:${connector.name}:${connector.description}"
                    )
                }
            }
        }
        // Fallback when the structured groups are empty or produced nothing: each
        // requiredConnectors entry with a non-blank connectorId becomes a required connector and
        // entries without one are dropped.
        return requiredConnectors.orEmpty().mapNotNull { required ->
            val id = required.connectorId?.takeIf(String::isNotBlank) ?: return@mapNotNull null
            ExtensionConnector(
                id = id,
                name = required.showName.orEmpty().ifBlank { "连接器" },
                description = required.showDescription.orEmpty(),
                authMode = required.authType.toExtensionConnectionAuthMode(),
                connectable = required.connectable == true,
                connectorType = required.connectorType.toExtensionConnectorType(),
                credentialFields = required.credentialConfig.toExtensionCredentialFields(),
                required = true
            )
        }
    }

    private companion object {
        const val BUILTIN_PLUGIN_ID_PREFIX = "builtin:"
        const val PAGE_SIZE = 50
        const val MAX_PAGES = 100
        const val UNNAMED_AGENT_NAME = "未命名 Agent"
        const val UNLISTED_PLUGIN_AGENT_ADD_UNAVAILABLE =
            "EXTENSION_UNLISTED_PLUGIN_AGENT_ADD_UNAVAILABLE"
        const val MY_PLUGIN_ADD_SOURCE = "my_plugins"
        const val MAX_AGENT_BINDINGS = 100
        const val CATEGORY_CATALOG_UNAVAILABLE = "EXTENSION_CATEGORY_CATALOG_UNAVAILABLE"
        const val TEAM_IDENTITY_UNAVAILABLE = "EXTENSION_TEAM_IDENTITY_UNAVAILABLE"
        const val INSTALL_IDENTITY_UNAVAILABLE = "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE"

        // Query cache namespace and policy for the agent extension lists.
        val AgentExtensionsQueryNamespace = DataQueryNamespace<List<ExtensionSummary>>(
            "agent-extensions"
        )
        /**
         * Used by getAgentExtensionsQuery; since the query key there includes the account
         * generation, lists of different accounts never share a cached entry.
         */
        val AgentExtensionsQueryPolicy = QueryPolicy(
            staleTime = Duration.ZERO,
            gcTime = 30.toDuration(DurationUnit.MINUTES)
        )
    }

    // Carries an AccountCache through the coroutine context.
    // Carries the account cache that was active when an extension call started.
    class AccountCacheContext(val cache: AccountCache) :
        AbstractCoroutineContextElement(Key) {
        /**
         * The companion serves as the context key, so requestAccountCache can read this element
         * with coroutineContext[AccountCacheContext.Key].
         */
        companion object Key : CoroutineContext.Key<AccountCacheContext>
    }

    // Names which id an alias key carries: Product holds a market product id, PluginEntity a
    // plugin entity id, and McpAsset the account's MCP asset id.
    enum class ExtensionIdentityAliasType {
        Product,
        PluginEntity,
        McpAsset,
    }

    // Merges an identity into the account cache and returns the effective one: it gathers the
    // cached identities stored under the incoming identity's keys, merges them with the incoming
    // identity winning, stores the result under every related key and applies removal marks.
    // restoreRemoved clears those marks instead of honoring them, linkMcpProductToAsset also keys
    // an MCP by its product id while it has an asset, and linkPluginMineSource adds a Mine-scoped
    // plugin entity alias.
    private suspend fun cacheIdentity(
        kind: ExtensionKind,
        identity: ExtensionIdentity,
        restoreRemoved: Boolean = false,
        linkMcpProductToAsset: Boolean = false,
        linkPluginMineSource: Boolean = false,
    ): ExtensionIdentity {
        // Throws IllegalStateException when the account was switched after the enclosing
        // extensionResult started, which aborts the write.
        val cache = activeRequestAccountCache()
        val identities = cache.identities
        val removedKeys = cache.removedIdentityKeys
        // The ids are normalized before any key is built, so the keys written here match the
        // lookups made by the other identity helpers.
        val normalizedIdentity = identity.copy(
            productId = identity.productId.normalizedIdentityValue(),
            entityId = identity.entityId.normalizedIdentityValue(),
            assetId = identity.assetId.normalizedIdentityValue(),
        )
        val relatedKeys = identityKeys(normalizedIdentity, kind, linkMcpProductToAsset)
        // Folds the cached identities found under the incoming keys into one, in key order
        // (product, plugin entity, MCP asset); each later identity is merged over the earlier one
        // by mergeWith.
        val merged = relatedKeys.mapNotNull { identities[it] }
            .fold<ExtensionIdentity, ExtensionIdentity?>(null) { acc, existing ->
                if (acc == null) existing else acc.mergeWith(kind, existing)
            }
        // The incoming identity is merged last so its non-null ids and known marketplace status
        // win; without a cached match it is used alone, with the MCP installed flag recomputed
        // from the asset id.
        val combined = merged?.mergeWith(kind, normalizedIdentity)
            ?: normalizedIdentity.withResolvedInstalled(kind)
        val entityId = combined.entityId.normalizedIdentityValue()
        // A plugin also counts as installed when any cached plugin entry with the same entity id
        // is installed, so a store listing of a plugin the user already owns shows as installed in
        // every scope.
        val inheritedInstalled = kind == ExtensionKind.Plugin && entityId != null && identities.any { (entryKey, existing) ->
            entryKey.kind == ExtensionKind.Plugin &&
                existing.entityId.normalizedIdentityValue() == entityId &&
                existing.installed
        }
        val effectiveInstalled = combined.installed || inheritedInstalled
        var effective = combined.copy(installed = effectiveInstalled)
        // Keys are recomputed from the merged identity because the merge can add ids the incoming
        // identity lacked; for example an incoming plugin with only a product id picks up its
        // cached entity id and is then also stored under the entity key.
        val effectiveRelatedKeys = relatedKeys + identityKeys(effective, kind, linkMcpProductToAsset)
        // Keys under which the resolved identity is stored.
        val cachedKeys = if (kind == ExtensionKind.Plugin) {
            // Plugins are also written under every cached plugin key of the same scope whose
            // identity shares the entity or product id, keeping those aliases in step.
            pluginRelatedIdentityKeys(effective) + effectiveRelatedKeys
        } else {
            effectiveRelatedKeys
        }
        // This plugin entity key has no scope; it is only checked against the removed set and is
        // not written by cacheIdentity.
        val pluginEntityKey = entityId.takeIf { kind == ExtensionKind.Plugin }
            ?.let { ExtensionIdentityKey(ExtensionKind.Plugin, ExtensionIdentityAliasType.PluginEntity, it, null) }
        // Keys checked against (and restored from) the removed set.
        val effectiveKeys = when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> pluginEntityIdentityKeys(entityId) + cachedKeys + listOfNotNull(pluginEntityKey)
            ExtensionKind.Mcp, ExtensionKind.Tool -> cachedKeys.filterTo(mutableSetOf()) { it.type == ExtensionIdentityAliasType.McpAsset }
        }
        // A removal mark on any related key means the extension was just removed; for plugins
        // every key of the same entity counts, for MCP only asset keys, so an MCP installed again
        // under a new asset id is not hidden.
        val recentlyDeleted = effectiveKeys.any { it in removedKeys }
        // With restoreRemoved the marks are dropped and the identity is kept as merged; otherwise
        // a marked identity is forced to uninstalled so a stale server list cannot show a removed
        // extension as installed.
        if (restoreRemoved) {
            removedKeys.removeAll(effectiveKeys)
        } else if (recentlyDeleted) {
            // A removed identity stays uninstalled; MCP identities also lose their asset link.
            effective = effective.copy(
                assetId = if (kind == ExtensionKind.Mcp) null else effective.assetId,
                installed = false,
            )
        }
        // Every cached key now points to the same identity object.
        cachedKeys.forEach { identities[it] = effective }
        // The Mine-scoped entity alias is what requireIdentity prefers when several different
        // identities share one id.
        if (kind == ExtensionKind.Plugin && linkPluginMineSource && entityId != null) {
            identities[ExtensionIdentityKey(ExtensionKind.Plugin, ExtensionIdentityAliasType.PluginEntity, entityId, ExtensionScope.Mine)] = effective
        }
        // Copies the final installed flag to every cached plugin entry with this entity id,
        // including entries in other scopes that were not written above; this can also turn
        // entries to uninstalled.
        if (kind == ExtensionKind.Plugin && entityId != null) {
            val installedCopy = effective.installed
            identities.entries
                .filter { (entryKey, existing) -> entryKey.kind == ExtensionKind.Plugin && existing.entityId.normalizedIdentityValue() == entityId }
                .forEach { it.setValue(it.value.copy(installed = installedCopy)) }
        }
        return effective
    }

    // Returns the plugin's own keys plus every cached plugin key whose stored identity has the
    // same scope and shares the entity id or the product id; the scope compared is the identity's
    // scope, not the key's.
    private suspend fun pluginRelatedIdentityKeys(identity: ExtensionIdentity): Set<ExtensionIdentityKey> {
        val identities = activeRequestAccountCache().identities
        val entityId = identity.entityId.normalizedIdentityValue()
        val productId = identity.productId.normalizedIdentityValue()
        return buildSet {
            addAll(identityKeys(identity, ExtensionKind.Plugin))
            identities.forEach { (key, existing) ->
                if (key.kind != ExtensionKind.Plugin || existing.scope != identity.scope) return@forEach
                val sameEntity = entityId != null && existing.entityId.normalizedIdentityValue() == entityId
                val sameProduct = productId != null && existing.productId.normalizedIdentityValue() == productId
                if (sameEntity || sameProduct) add(key)
            }
        }
    }

    // Starts a fresh, empty cache with the revision increased by one and clears the query client;
    // because the new cache is a new object, requests still holding the old one fail their next
    // account check even when the generation value stays the same.
    override fun resetForAccountSwitch(generation: Long) {
        require(generation >= 0L) { "Extension account generation must not be negative" }
        val old = activeAccountCache.value
        activeAccountCache.value = AccountCache(revision = old.revision + 1L, generation = generation)
        queryClient.clear()
    }

    // Compares by reference, so the check passes only for the exact cache object that is active
    // now.
    internal fun ensureCurrentAccount(cache: AccountCache) {
        check(activeAccountCache.value === cache) { "Extension account changed while request was in flight" }
    }

    // Outside extensionResult there is no context element and the active cache itself is used, so
    // the following account check always passes there.
    private suspend fun requestAccountCache(): AccountCache =
        coroutineContext[AccountCacheContext.Key]?.cache ?: activeAccountCache.value

    // Every identity read or write goes through this, turning an account switch during a request
    // into an IllegalStateException.
    private suspend fun activeRequestAccountCache(): AccountCache {
        val cache = requestAccountCache()
        ensureCurrentAccount(cache)
        return cache
    }

    // Both lookups load the complete list through paging on each call and then search it linearly.
    private suspend fun findMyMcpByAsset(assetId: String): McpUserUserMcp? =
        listAllMyMcp().firstOrNull { it.assetId == assetId }

    private suspend fun findMyPlugin(pluginId: String): PluginPluginSummary? {
        return listAllMyPlugins().firstOrNull { it.pluginId == pluginId }
    }

    // Sets one agent's binding state for an MCP asset and verifies it: the batch call must return
    // exactly one successful result for this agent and asset, then the agent's bound flag is read
    // back and, unless the target is Unbound, so is its enable status.
    private suspend fun mutateMcpBinding(
        assetId: String,
        agentId: String,
        desiredState: McpAgentAgentMcpDesiredState,
    ) {
        val setResponse = mcpApi.batchSetAgentMcp(
            req = McpAgentBatchSetAgentMcpRequest(
                changes = listOf(
                    McpAgentAgentMcpChange(
                        agentId,
                        assetId,
                        desiredState,
                    ),
                ),
            ),
        ).getOrThrow()
        ensureSuccess(setResponse.code, setResponse.msg, "MCP Agent \u7ed1\u5b9a\u66f4\u65b0\u5931\u8d25")
        // The server's reason for a failed result is used as the error message when present.
        checkNotNull(setResponse.results.orEmpty().singleOrNull()) {
            "MCP Agent \u7ed1\u5b9a\u7ed3\u679c\u6570\u91cf\u5f02\u5e38"
        }.also { result ->
            check(result.clawId == agentId && result.assetId == assetId && result.success == true) {
                result.reason ?: "MCP Agent \u7ed1\u5b9a\u7ed3\u679c\u5f02\u5e38"
            }
        }

        // Read the binding back to verify that the change took effect.
        val expectedBound = desiredState != McpAgentAgentMcpDesiredState.Unbound
        // Reads the binding back through listMcpAgents without agent ids, which sends a single
        // request for page 1 with 100 entries.
        val boundAgent = listMcpAgents(assetId).firstOrNull { it.id == agentId }
        // Parsed as (boundAgent?.bound == true) == expectedBound, so an agent missing from the
        // list counts as not bound and satisfies an unbind.
        check(boundAgent?.bound == true == expectedBound) {
            "MCP Agent \u7ed1\u5b9a\u8bfb\u56de\u4e0d\u4e00\u81f4"
        }
        // An unbound agent has no enable status to check.
        if (!expectedBound) return

        val expectedEnabled = desiredState == McpAgentAgentMcpDesiredState.Enabled
        // Reads the agent's MCP list and requires the asset's status to be Enabled when Enabled
        // was requested and anything else when Paused was requested.
        val statusResponse = mcpApi.listAgentMcp(
            McpAgentListAgentMcpRequest(agentId),
        ).getOrThrow()
        ensureSuccess(statusResponse.code, statusResponse.msg, "MCP Agent \u72b6\u6001\u8bfb\u56de\u5931\u8d25")
        val status = statusResponse.data.orEmpty()
            .firstOrNull { it.assetId == assetId }
            ?: error("MCP Agent \u72b6\u6001\u8bfb\u56de\u7f3a\u5931")
        // A missing asset entry has already thrown above, so this compares only the status value.
        check((status.enableStatus == McpAgentEnableStatus.Enabled) == expectedEnabled) {
            "MCP Agent \u542f\u505c\u8bfb\u56de\u4e0d\u4e00\u81f4"
        }
    }

    // Resolves an id to a cached identity for the given kind; it never fails for an unknown
    // non-blank id but falls back to a fresh Mine identity, which has the id as entity id for
    // plugins and no ids at all for other kinds, so later MCP steps then fail as unavailable for
    // lack of an asset id.
    private suspend fun requireIdentity(kind: ExtensionKind, id: String): ExtensionIdentity {
        val cache = activeRequestAccountCache()
        val normalizedId = id.requireId("extension")
        // Any alias of this kind whose id equals the requested one matches, whatever its alias
        // type or scope.
        val aliases = cache.identities.entries.filter { it.key.kind == kind && it.key.id == normalizedId }
        // Prefer a single distinct identity, then the user's own plugin entity, then a product id match.
        aliases.map { it.value }.distinct().singleOrNull()?.let { return it }
        aliases.firstOrNull {
            it.key.type == ExtensionIdentityAliasType.PluginEntity && it.key.scope == ExtensionScope.Mine
        }?.value?.let { return it }
        // Next preference is an alias whose identity's product id is the requested id itself.
        aliases.firstOrNull { it.value.productId.normalizedIdentityValue() == normalizedId }?.value?.let { return it }
        // When several differing identities share the id and neither preference applies,
        // findCachedIdentity picks one by its key priority.
        findCachedIdentity(kind, normalizedId)?.let { return it }
        return ExtensionIdentity(
            entityId = normalizedId.takeIf { kind == ExtensionKind.Plugin },
            scope = ExtensionScope.Mine,
        )
    }

    // Builds the alias keys an identity is stored under: the product key always for plugins, and
    // for other kinds only while there is no asset id unless linkMcpProductToAsset is set; plugin
    // entity keys only for Plugin; asset keys only for Mcp and without scope, since an asset
    // belongs to the account. An MCP identity with product p1, asset a1 and scope Market gets only
    // the asset key a1; with the link flag it also gets the Market product key p1.
    private fun identityKeys(
        identity: ExtensionIdentity,
        kind: ExtensionKind,
        linkMcpProductToAsset: Boolean = false,
    ): Set<ExtensionIdentityKey> = buildSet {
        identity.productId.normalizedIdentityValue()
            ?.takeIf {
                kind == ExtensionKind.Plugin || identity.assetId == null || linkMcpProductToAsset
            }
            ?.let { add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.Product, it, identity.scope)) }
        if (kind == ExtensionKind.Plugin) {
            identity.entityId.normalizedIdentityValue()
                ?.let { add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, it, identity.scope)) }
        }
        if (kind == ExtensionKind.Mcp) {
            identity.assetId.normalizedIdentityValue()
                ?.let { add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.McpAsset, it, null)) }
        }
    }

    // Collects every cached plugin key, in any scope, whose stored identity has the given entity
    // id; a null entity id yields no keys.
    private suspend fun pluginEntityIdentityKeys(entityId: String?): Set<ExtensionIdentityKey> {
        val requestedEntityId = entityId ?: return emptySet()
        return activeRequestAccountCache()
            .identities
            .entries
            .filter {
                it.key.kind == ExtensionKind.Plugin &&
                    it.value.entityId.normalizedIdentityValue() == requestedEntityId
            }
            .associate { it.key to it.value }
            .keys
    }

    // Looks up a cached identity by trying candidate keys in priority order and returning the
    // first hit; the order depends on kind and on the preferred scope.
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
            // MCP and Tool: the asset key comes first for a Mine or absent preference and last for
            // Market or Team, with product keys for the preferred scope first and then the other
            // scopes in between. For example, preferred Market tries product in Market, then
            // product in the other scopes, then the asset key.
            ExtensionKind.Mcp, ExtensionKind.Tool -> buildList {
                if (preferredScope == ExtensionScope.Mine || preferredScope == null) {
                    add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.McpAsset, normalizedId, null))
                }
                effectiveScopes.forEach { scope ->
                    add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.Product, normalizedId, scope))
                }
                if (preferredScope != ExtensionScope.Mine && preferredScope != null) {
                    add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.McpAsset, normalizedId, null))
                }
            }

            // Plugin and Workflow: Mine looks only at plugin entity keys, Mine first; Market or
            // Team looks only at that scope's product key and then its entity key.
            ExtensionKind.Plugin, ExtensionKind.Workflow -> buildList {
                when (preferredScope) {
                    ExtensionScope.Mine -> {
                        add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, normalizedId, ExtensionScope.Mine))
                        effectiveScopes
                            .filter { it != ExtensionScope.Mine }
                            .forEach { scope ->
                                add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, normalizedId, scope))
                            }
                    }

                    // Without a preferred scope every product key is tried before any entity key,
                    // the entity keys in Mine, Market, Team order.
                    null -> {
                        effectiveScopes.forEach { scope ->
                            add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.Product, normalizedId, scope))
                        }
                        listOf(ExtensionScope.Mine, ExtensionScope.Market, ExtensionScope.Team).forEach { scope ->
                            add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, normalizedId, scope))
                        }
                    }

                    else -> {
                        add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.Product, normalizedId, preferredScope))
                        add(ExtensionIdentityKey(kind, ExtensionIdentityAliasType.PluginEntity, normalizedId, preferredScope))
                    }
                }
            }
        }

        // Returns null when no candidate key is cached.
        return candidates.firstNotNullOfOrNull { key -> identities[key] }
    }

    // Merges two identities with incoming taking precedence: each id comes from incoming when it
    // has one and from the receiver otherwise, scope always from incoming, installed is true if
    // either is, and the marketplace status is incoming's unless it is Unknown. For MCP the
    // installed flag is then recomputed from the asset id, so merging {product p1} with {entity
    // e1, asset a1, installed false} gives {p1, e1, a1, installed true}.
    private fun ExtensionIdentity.mergeWith(kind: ExtensionKind, incoming: ExtensionIdentity): ExtensionIdentity {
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
        return merged.withResolvedInstalled(kind)
    }

    // An MCP counts as installed exactly when it has an asset id; other kinds keep their flag.
    private fun ExtensionIdentity.withResolvedInstalled(kind: ExtensionKind): ExtensionIdentity {
        return if (kind == ExtensionKind.Mcp) {
            copy(installed = assetId.normalizedIdentityValue() != null)
        } else {
            this
        }
    }

    // Records a confirmed removal in the account cache: the affected keys go into
    // removedIdentityKeys, which later makes cacheIdentity force those identities to uninstalled,
    // and the cached identities are updated at once.
    private suspend fun markIdentityRemoved(kind: ExtensionKind, identity: ExtensionIdentity) {
        val cache = activeRequestAccountCache()
        val identities = cache.identities
        val removedIdentityKeys = cache.removedIdentityKeys
        // Plugins mark every key tied to the entity id plus the related same-scope keys; MCP marks
        // only its asset key.
        val keys = when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> pluginEntityIdentityKeys(identity.entityId) + pluginRelatedIdentityKeys(identity)
            ExtensionKind.Mcp, ExtensionKind.Tool -> identityKeys(identity, kind)
                .filterTo(mutableSetOf()) { key -> key.type == ExtensionIdentityAliasType.McpAsset }
        }
        removedIdentityKeys += keys
        val removed = identity.copy(
            assetId = if (kind == ExtensionKind.Mcp) null else identity.assetId,
            installed = false,
        )
        // Plugin entries keep their ids and only lose installed; keys without an entry get the
        // removed copy.
        when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> keys.forEach { key ->
                identities[key] = identities[key]?.copy(installed = false) ?: removed
            }

            // For MCP every cached identity, of any kind, that holds the removed asset id loses
            // that asset id and its installed flag, and the asset key itself is set to the removed
            // copy.
            ExtensionKind.Mcp, ExtensionKind.Tool -> {
                val removedAssetId = identity.assetId.normalizedIdentityValue()
                identities.entries.forEach { entry ->
                    if (entry.value.assetId.normalizedIdentityValue() == removedAssetId) {
                        entry.setValue(entry.value.copy(assetId = null, installed = false))
                    }
                }
                keys.forEach { key -> identities[key] = removed }
            }
        }
    }

    // Only a reauthorization carries an attempt id, and then the id must be non-blank or this
    // throws; a first authorization stores null.
    private fun authorizationAttemptIdOf(isReauthorization: Boolean?, authorizationAttemptId: String?): String? {
        return if (isReauthorization == true) {
            authorizationAttemptId.orEmpty().requireId("authorization attempt")
        } else {
            null
        }
    }

    // Null and any other value become Unknown.
    private fun McpUserConnectionStatus?.toMcpConnectionStatus(): McpConnectionStatus {
        return when (this) {
            McpUserConnectionStatus.Connected -> McpConnectionStatus.Connected
            McpUserConnectionStatus.NotConnected -> McpConnectionStatus.NotConnected
            McpUserConnectionStatus.ReconnectRequired,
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

    // Runs listExtensionsBlock inside extensionResult, so it sees the account cache active when
    // the call started and any failure comes back as Result.failure.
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

    // Plain detail lookup without extra identity hints; the overload below lets the caller supply
    // a known entity id or asset id.
    override suspend fun getExtension(
        kind: ExtensionKind,
        id: String,
        scope: ExtensionScope,
        currentAgentId: String?,
    ): Result<ExtensionSummary> = getExtensionInternal(
        kind = kind,
        id = id,
        scope = scope,
        identity = ExtensionDetailIdentity(),
        currentAgentId = currentAgentId,
    )

    override suspend fun getExtension(
        kind: ExtensionKind,
        id: String,
        scope: ExtensionScope,
        identity: ExtensionDetailIdentity,
        currentAgentId: String?,
    ): Result<ExtensionSummary> = getExtensionInternal(
        kind = kind,
        id = id,
        scope = scope,
        identity = identity,
        currentAgentId = currentAgentId,
    )

    // Only the public plugin store has categories; any other kind or scope fails as unavailable.
    // Ids and names are trimmed, entries with a blank id or name are dropped, and for repeated ids
    // only the first entry is kept.
    override suspend fun listIndustryCategories(
        kind: ExtensionKind,
        scope: ExtensionScope,
    ): Result<List<ExtensionIndustryCategory>> = extensionResult {
        requirePublicPluginCategoryCatalog(kind, scope)
        val response = marketProductApi.publicListIndustryCategories(
            PublicApiListIndustryCategoriesRequest(
                ProductCommonProductEntityType.ExtensionPlugin,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.message, "插件分类列表加载失败")
        val seen = mutableSetOf<String>()
        response.data?.industryCategories
            ?.mapNotNull { category ->
                val id = category.id?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                val name = category.name?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                // Only the first category with a given id is kept
                if (!seen.add(id)) return@mapNotNull null
                ExtensionIndustryCategory(id = id, name = name)
            }
            .orEmpty()
    }

    // Lists one category of the public plugin store in store order; page must be at least 1, size
    // between 1 and 100, and the category id non-blank after trimming. The reported total is never
    // below the number of rows received and hasMore is true only when the server says so; rows
    // without meta info or product id are dropped from items.
    override suspend fun listCategoryExtensions(
        kind: ExtensionKind,
        scope: ExtensionScope,
        categoryId: String,
        page: Int,
        size: Int,
        currentAgentId: String?,
    ): Result<ExtensionPage> = extensionResult {
        requirePublicPluginCategoryCatalog(kind, scope)
        require(page > 0) { "page must be positive" }
        require(size in 1..100) { "size must be between 1 and 100" }
        val normalizedCategoryId = categoryId.trim().takeIf { it.isNotEmpty() }
            ?: error("分类信息异常")
        val response = marketProductApi.publicGetProductList(
            PublicApiGetProductListRequest(
                sortType = ProductCommonSortType.OpSort,
                pageNum = page.toDouble(),
                pageSize = size.toDouble(),
                entityTypes = listOf(ProductCommonProductEntityType.ExtensionPlugin),
                industryCategoryId = normalizedCategoryId,
                currentAgentId = currentAgentId.toOptionalAgentId(),
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.message, "插件分类数据加载失败")
        val data = response.data
        val items = data?.products.orEmpty()
        ExtensionPage(
            items = items.mapNotNull { info -> info.toMarketSummary(ExtensionKind.Plugin, ExtensionScope.Market) },
            total = data?.total?.toInt()?.coerceAtLeast(items.size) ?: items.size,
            hasMore = data?.hasMore == true,
        )
    }

        // Loads the detail of one extension and decides which API to ask. The id is a market
        // product id for Market and Team scope, and for Mine it is the plugin entity id or MCP
        // asset id. The request's identity hints are merged with any cached identity and cached
        // again; a product id then leads to the store detail, an entity id outside Mine to the
        // store detail by entity, and otherwise the user's own plugin or MCP is loaded.
        private suspend fun getExtensionInternal(
                kind: ExtensionKind,
                id: String,
                scope: ExtensionScope,
                identity: ExtensionDetailIdentity,
                currentAgentId: String?,
        ): Result<ExtensionSummary> = extensionResult {
                val productId = id.requireId("extension")
                val entityId = identity.entityId.trim().takeIf { it.isNotBlank() }
                val assetId = identity.assetId.trim().takeIf { it.isNotBlank() }
                // The cache lookup prefers the requested scope, so an id that exists in several
                // scopes resolves to the one the caller is viewing.
                val cached = findCachedIdentity(kind, productId, scope)
                val resolvedAssetId = assetId ?: cached?.assetId.normalizedIdentityValue()
                // When both a template (entity) id and an asset id are known for an MCP, the pair
                // must belong together before the detail is trusted.
                if (kind == ExtensionKind.Mcp && entityId != null && resolvedAssetId != null) {
                        validateMcpDetailIdentity(entityId, resolvedAssetId)
                }
                // With a cached identity, given hints overwrite its ids, a Market or Team request
                // replaces the scope while a Mine request keeps the cached scope, and a given
                // asset id marks it installed. Without one, for example Plugin, Mine, id 123 gives
                // {entity 123, Mine, installed}, and Mcp, Market, id p1 with entity hint e1 and
                // asset hint a1 gives {entity e1, asset a1, Market, installed} with no product id,
                // because a given asset id suppresses it.
                val incomingIdentity =
                        cached?.copy(
                                entityId = entityId ?: cached.entityId,
                                assetId = assetId ?: cached.assetId,
                                scope = if (scope != ExtensionScope.Mine) scope else cached.scope,
                                installed = cached.installed || assetId != null,
                        )
                                ?: ExtensionIdentity(
                                        productId = productId.takeIf {
                                                scope != ExtensionScope.Mine && assetId == null
                                        },
                                        entityId = entityId ?: productId.takeIf {
                                                kind == ExtensionKind.Plugin && scope == ExtensionScope.Mine
                                        },
                                        assetId = assetId ?: productId.takeIf {
                                                kind == ExtensionKind.Mcp && scope == ExtensionScope.Mine
                                        },
                                        scope = scope,
                                        installed = scope == ExtensionScope.Mine || assetId != null,
                                )
                // Caching may add ids from aliases, such as a product id recorded earlier, which
                // changes the branch taken below.
                val resolvedIdentity = cacheIdentity(kind, incomingIdentity)
                // Following the second example above, the identity has no product id but has
                // entity e1 outside Mine, so it goes to getMarketDetailByEntity.
                when {
                        resolvedIdentity.productId != null ->
                                getMarketDetail(kind, resolvedIdentity, currentAgentId)
                        resolvedIdentity.entityId != null && resolvedIdentity.scope != ExtensionScope.Mine ->
                                getMarketDetailByEntity(kind, resolvedIdentity, currentAgentId)
                        else -> when (kind) {
                                // The user's own plugin is loaded with the id as requested.
                                ExtensionKind.Plugin, ExtensionKind.Workflow -> getMyPlugin(productId)
                                ExtensionKind.Mcp, ExtensionKind.Tool ->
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

    // Installs or removes an extension and confirms the result by reading the user's list back.
    // Removal deletes by entity id (plugins) or asset id (MCP) and marks the identity removed only
    // after the read-back no longer finds it; installing needs the market product id and then
    // calls verifyInstalled.
    override suspend fun setInstalled(kind: ExtensionKind, id: String, installed: Boolean): Result<Unit> = extensionResult {
        val normalizedId = id.requireId("extension")
        val existingIdentity = requireIdentity(kind, normalizedId)

        // Removal path; each branch returns early so the install code below runs only when
        // installed is true.
        if (!installed) {
            when (kind) {
                ExtensionKind.Plugin, ExtensionKind.Workflow -> {
                    val pluginId = existingIdentity.entityId ?: normalizedId
                    val response = pluginApi.deleteMyPlugin(PluginDeleteMyPluginRequest(pluginId)).getOrThrow()
                    ensureSuccess(response.code, response.msg, "插件移除失败")
                    // The plugin must be absent from the full list of the user's plugins after the
                    // delete, otherwise the call fails and no removal is recorded.
                    if (findMyPlugin(pluginId) != null) error("插件移除读回不一致")
                    markIdentityRemoved(kind, existingIdentity)
                    return@extensionResult
                }

                ExtensionKind.Mcp, ExtensionKind.Tool -> {
                    // An MCP can only be removed through its account asset id, which exists only
                    // after an install or a lookup that cached it.
                    val assetId = existingIdentity.assetId
                        ?: throw unavailable("EXTENSION_INSTALL_IDENTITY_UNAVAILABLE", "MCP 尚未生成账号资产")
                    val response = mcpApi.deleteUserMcp(McpUserDeleteUserMcpRequest(assetId)).getOrThrow()
                    ensureSuccess(response.code, response.msg, "MCP 移除失败")
                    if (findMyMcpByAsset(assetId) != null) error("MCP 移除读回不一致")
                    markIdentityRemoved(kind, existingIdentity)
                    return@extensionResult
                }
            }
        }

        // Installing always goes through the store product, so an identity known only by entity or
        // asset id fails as unavailable here.
        val productId = existingIdentity.productId
            ?: throw unavailable("EXTENSION_INSTALL_IDENTITY_UNAVAILABLE", "缺少扩展商品 ID，无法执行安装")
        // MCP installs are verified against the asset ids that existed before the install
        val beforeMcpIds = if (kind == ExtensionKind.Mcp) snapshotMcpAssetIds(existingIdentity) else null
        // The snapshot taken just above lets the read-back tell a newly created asset apart from
        // the ones the user already had.
        val response = marketProductApi.publicInstallProduct(PublicApiInstallProductRequest(productId)).getOrThrow()
        ensureSuccess(response.code, response.message, "扩展安装失败")
        // For plugins this requires an entity id and the plugin in the user's list; for MCP it
        // requires a new asset to be found.
        verifyInstalled(kind, existingIdentity, beforeMcpIds)
    }

    // Both local lists load everything through paging and filter in memory, so the page's total is
    // the filtered count and hasMore is always false.
    internal suspend fun listMyMcp(query: String): ExtensionPage {
        val items = listAllMyMcp()
            .filter { it.matchesMineMcpQuery(query) }
            .map { it.toSummary() }
        return ExtensionPage(items, items.size, false)
    }

    internal suspend fun listMyPlugins(query: String): ExtensionPage {
        val items = listAllMyPlugins()
            .filter { it.matchesMinePluginQuery(query) }
            .map { it.toSummary() }
        return ExtensionPage(items, items.size, false)
    }

    // Fills in account-side state (asset id, connection status, bound agents) for store MCP items
    // that the user has already added. This is best effort: when loading the user's MCP list
    // fails, the items are returned unchanged, while cancellation is still rethrown.
    private suspend fun mergeMarketMcpConnectionStatus(marketItems: List<ExtensionSummary>): List<ExtensionSummary> {
        val userMcpItems = runCatching { listAllUserMcpSummaries() }
            .getOrElse { e ->
                if (e is CancellationException) throw e
                return marketItems
            }
        // Indexes the user's MCPs by asset id and by template id (their entityId); associateBy
        // keeps the last record for a repeated key.
        val userByAssetId = userMcpItems.filter { it.assetId.isNotBlank() }.associateBy { it.assetId }
        val userByEntityId = userMcpItems.filter { it.entityId.isNotBlank() }.associateBy { it.entityId }
        // An item is matched by asset id first and then by entity id; an item with no asset match
        // and a blank entity id, or with no match at all, is returned as is.
        return marketItems.map { item ->
            val linked = userByAssetId[item.assetId]
                ?: userByEntityId[item.entityId.takeIf { it.isNotBlank() } ?: return@map item]
                ?: return@map item
            // Each match is cached as an installed Market identity with the user's asset id, so
            // later detail and binding calls resolve to that asset.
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
            )
            // Account data wins for connection state and bound agents (falling back to the store's
            // previews when the account has none), and the agent count takes the larger of the
            // two.
            item.copy(
                installed = true,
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

    // Finds the asset id of the user MCP created from this identity's template and caches it.
    // Candidates are the user's MCPs with that template id and an asset, one per asset; those
    // absent from knownAssetIds are the fresh ones. One fresh asset wins outright; several fresh
    // assets, or no snapshot or no fresh one, are narrowed to the single candidate bound to
    // agentId. With snapshot {a1} and assets {a1, a2}, a2 is chosen; with no snapshot and no agent
    // id, nothing is.
    private suspend fun readBackMcpAsset(
        identity: ExtensionIdentity,
        agentId: String?,
        knownAssetIds: Set<String>? = null,
    ): String? {
        // Finds the asset id of the user MCP created from this template, preferring ids not known before.
        val templateId = identity.entityId.normalizedIdentityValue() ?: return null
        // Any failure other than cancellation, including a failed account check, ends in null so
        // callers report a missing read-back instead.
        return runCatching {
            val candidates = listAllMyMcp()
                .filter { it.templateId.normalizedIdentityValue() == templateId && it.assetId.normalizedIdentityValue() != null }
                .distinctBy { it.assetId.normalizedIdentityValue() }
            // Stays null when no snapshot was taken, which sends the choice to the agent-binding
            // rule.
            val fresh = knownAssetIds
                ?.let { known -> candidates.filter { it.assetId.normalizedIdentityValue()?.let { id -> id !in known } == true } }
            // uniqueBoundTo returns null for a null agent id or when zero or several candidates
            // are bound to that agent.
            val match = when {
                fresh?.size == 1 -> fresh.single()
                !fresh.isNullOrEmpty() -> fresh.uniqueBoundTo(agentId)
                else -> candidates.uniqueBoundTo(agentId)
            } ?: return null
            val assetId = match.assetId.normalizedIdentityValue() ?: return null
            cacheIdentity(
                ExtensionKind.Mcp,
                identity.copy(assetId = assetId, ),
            )
            assetId
        }.getOrElse { e ->
            if (e is CancellationException) throw e
            null
        }
    }

    /**
     * 插件 + MCP 扩展仓库。
     */

    private suspend fun PluginPluginSummary.toSummary(): ExtensionSummary {
        // Maps one of the user's plugins into a summary, caching it as an installed plugin whose
        // product id and scope come from its source. The summary id is the entity id while the
        // cached identity is installed; if the plugin was just marked removed, cacheIdentity
        // returns it uninstalled and the product id (or the raw id) is used instead. enabled
        // additionally requires the viewer's enable status not to be exactly disabled.
        val id = pluginId.orEmpty().requireId("plugin")
        val connectionSummary = connectionState
        // The overall status must be exactly "connected", case-sensitive, while the per-connector
        // check below ignores case.
        val connected = connectionSummary?.connectionStatus == "connected"
        // Device setup is taken from the first connector only when the summary reports exactly one
        // connector.
        val requiresDeviceSetup = connectorSummary
            ?.takeIf { it.connectorCount == 1.0 }
            ?.connectors
            ?.firstOrNull()
            ?.requiresDeviceSetup == true
        val viewer = viewerState
        val boundAgentPreviews = viewer?.boundAgents.orEmpty().mapNotNull { a ->
            val agentId = a.agentId?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            ExtensionAgentPreview(
                id = agentId,
                avatarUrl = a.agentAvatarUrl.orEmpty().trim(),
                name = a.agentName.orEmpty().trim(),
                description = a.agentDescription.orEmpty().trim(),
            )
        }
        // Negative reported counts become 0, and the count is never below the number of previews;
        // a reported 1 with 3 previews gives 3.
        val boundAgentCount = maxOf(
            (viewer?.boundAgentCount?.toInt() ?: 0).coerceAtLeast(0),
            boundAgentPreviews.size,
        )
        val marketplacePlugin = source.toPluginExtensionSource()
        val versionText = version.orEmpty().trim().ifBlank { "—" }
        // Connector states are keyed by trimmed connector id; a repeated id keeps the last state.
        val connectorStateByConnectorId = connectionSummary?.connectorStates.orEmpty()
            .mapNotNull { state ->
                val connectorId = state.connectorId?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                connectorId to state
            }
            .toMap()
        // The source decides whether a product id and a store scope are known; a plugin of unknown
        // or custom source is cached in Mine scope with no product id.
        val identity = cacheIdentity(
            kind = ExtensionKind.Plugin,
            identity = ExtensionIdentity(
                productId = marketplacePlugin.productId,
                entityId = id,
                scope = marketplacePlugin.scope,
                installed = true,
                marketplaceStatus = marketplacePlugin.marketplaceStatus,
            ),
        )
        // connectionRequired is true for any reported status other than "connected", and false
        // when no status is reported.
        return ExtensionSummary(
            id = if (identity.installed) {
                identity.entityId ?: id
            } else {
                identity.productId ?: id
            },
            name = displayName.orEmpty().ifBlank { manifestName.orEmpty() }.ifBlank { "未命名插件" },
            description = description.orEmpty(),
            provider = marketplacePlugin.provider,
            iconUrl = iconUrl.orEmpty(),
            installed = identity.installed,
            enabled = identity.installed && viewer?.enableStatus != "disabled",
            agentCount = boundAgentCount,
            boundAgents = boundAgentPreviews,
            connected = connected,
            deviceSetupRequired = requiresDeviceSetup,
            connectDeviceIds = connectionSummary?.connectDeviceIds.orEmpty().mapNotNull { deviceId ->
                deviceId.trim().takeIf { it.isNotEmpty() }
            }.distinct(),
            isCloudPhone = pluginType == PluginPluginType.CLOUDPHONE,
            connectionRequired = connectionSummary?.connectionStatus != null &&
                connectionSummary.connectionStatus != "connected",
            marketplaceStatus = marketplacePlugin.marketplaceStatus,
            sourceLabel = marketplacePlugin.label,
            updateAvailable = viewer?.updateAvailable == true,
            capabilityTags = buildList {
                // toCapabilityCount throws for negative, fractional or non-finite counts, which
                // fails the whole mapping; null counts give 0 and no tag.
                val panelCount = componentSummary?.panelCount.toCapabilityCount()
                if (panelCount > 0) add(ExtensionCapabilityTag("面板", ExtensionCapabilityTagKind.Panel, panelCount))
                val skillCount = componentSummary?.skillCount.toCapabilityCount()
                if (skillCount > 0) add(ExtensionCapabilityTag("技能", ExtensionCapabilityTagKind.Skill, skillCount))
                val toolCount = componentSummary?.mcpToolCount.toCapabilityCount()
                if (toolCount > 0) add(ExtensionCapabilityTag("工具", ExtensionCapabilityTagKind.Tool, toolCount))
            },
            panels = componentSummary?.panels.orEmpty().mapNotNull { panel ->
                panel.displayName?.trim()?.takeIf { it.isNotEmpty() }?.let { ExtensionPanelInfo(name = it) }
            },
            skills = componentSummary?.skills.orEmpty().mapNotNull { skill ->
                skill.displayName?.trim()?.takeIf { it.isNotEmpty() }
                    ?.let { ExtensionSkillInfo(name = it, description = skill.description.orEmpty()) }
            },
            version = versionText,
            connectors = connectorSummary?.connectors.orEmpty().map { connector ->
                val authMode = when (connector.authType) {
                    // Any other auth type leaves authMode null, which also makes the connector not
                    // connectable.
                    ConnectorCredentialAuthType.OAUTH -> ExtensionConnectionAuthMode.OAuth
                    ConnectorCredentialAuthType.CUSTOM -> ExtensionConnectionAuthMode.Credential
                    else -> null
                }
                // The state lookup uses the connector's id as received, against keys that were
                // trimmed above, so an id with surrounding spaces finds no state and reads as not
                // connected.
                ExtensionConnector(
                    id = connector.connectorId.orEmpty(),
                    name = connector.name.orEmpty().ifBlank { "连接器" },
                    description = connector.description.orEmpty(),
                    authMode = authMode,
                    connectable = connector.requiresUserConnection == true && authMode != null,
                    connectorType = connector.connectorType.toExtensionConnectorType(),
                    connected = connectorStateByConnectorId[connector.connectorId]
                        ?.connectionStatus
                        ?.equals("connected", ignoreCase = true) == true,
                    required = connector.required == true,
                )
            },
            tools = componentSummary?.mcpServers.orEmpty().flatMap { server ->
                server.tools.orEmpty().map { tool ->
                    ExtensionTool(
                        name = tool.displayName.orEmpty(),
                        description = tool.description.orEmpty(),
                    )
                }
            },
            showInfos = listOf(
                ExtensionShowInfo(key = "来源", value = "我创建的"),
                ExtensionShowInfo(key = "版本", value = versionText, valueType = ExtensionShowInfoValueType.Text),
            ),
            entityId = identity.entityId.orEmpty(),
        )
    }

    // Maps store product meta info into a summary. It caches the product's identity, derives the
    // connection flags, replaces the credential requirements recorded for this product in the
    // account cache and fills the summary. A missing meta info or blank entity id throws, which
    // the list mapper avoids for products without meta info or id by skipping them.
    private suspend fun PublicApiProductMetaInfo?.toSummary(
        kind: ExtensionKind,
        scope: ExtensionScope,
        productId: String,
        pluginExtra: PublicApiExtensionPluginExtra? = null,
        mcpExtra: PublicApiMCPExtra? = null,
        benefitLimits: List<PublicApiProductBenefitLimit> = emptyList(),
        limitedFree: Boolean = false,
    ): ExtensionSummary {
        // The requirements map belongs to the request's account, so entries written here disappear
        // with resetForAccountSwitch.
        val accountCache = activeRequestAccountCache()
        val connectionRequirements = accountCache.connectionRequirements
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
        // When the store already reports an asset for this MCP, the product id is also used as an
        // alias of that asset, so later lookups by product id find the installed asset.
        val mcpAlreadyInstalled = kind == ExtensionKind.Mcp && mcpExtra?.mcpAssetId.normalizedIdentityValue() != null
        var identity = fallbackIdentity
        // The arguments are restoreRemoved and linkMcpProductToAsset in order; without restore, an
        // MCP marked removed loses its asset id here even when the store still reports one.
        identity = cacheIdentity(kind, identity, false, mcpAlreadyInstalled)
        // Only MCP and Tool expose an asset id, taken from the cached identity rather than the raw
        // store data.
        val assetId = when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> null
            ExtensionKind.Mcp, ExtensionKind.Tool -> identity.assetId
        }
        val connectors = mcpExtra?.connectors.orEmpty()
        val mcpConnectionStatus = when (kind) {
            ExtensionKind.Mcp, ExtensionKind.Tool -> normalizeMcpConnectionStatus(assetId, mcpExtra?.connectionStatus)
            ExtensionKind.Plugin, ExtensionKind.Workflow -> null
        }
        // A plugin needs a connection when the store says so; an MCP needs one when any of its
        // connectors has an auth type other than None, and a connector with no auth type counts
        // too.
        val needsConnection = when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> pluginExtra?.connectedRequired == true
            ExtensionKind.Mcp, ExtensionKind.Tool -> connectors.any { it.authType != ProductCommonCredentialAuthType.None }
        }
        // Credentials are still needed only while a needed connection is not established: the
        // plugin is not yet connected, or the MCP status is anything but Connected.
        val needsCredential = needsConnection && when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> pluginExtra?.hasConnected != true
            ExtensionKind.Mcp, ExtensionKind.Tool -> mcpConnectionStatus != McpConnectionStatus.Connected
        }
        // The category label is the first non-blank industry category name, else the trimmed
        // category name, else empty.
        val scenes = info.industryCategories
            ?.mapNotNull { it.name?.trim()?.takeIf(String::isNotEmpty) }
            .orEmpty()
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
        // Plugin show infos are used whenever the plugin extra has a list, even an empty one, and
        // MCP service infos only otherwise; entries with a blank key or value are dropped and only
        // the Link value type is kept as a link.
        val showInfos = (pluginExtra?.showInfos ?: mcpExtra?.serviceInfos).orEmpty()
            .mapNotNull { info ->
                val code = info.code?.trim().orEmpty()
                val key = info.key?.trim().orEmpty()
                val value = info.value?.trim().orEmpty()
                val valueType = when (info.valueType) {
                    ProductCommonProductShowInfoValueType.Link -> ExtensionShowInfoValueType.Link
                    else -> ExtensionShowInfoValueType.Text
                }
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
            ExtensionKind.Plugin, ExtensionKind.Workflow -> pluginExtra.toExtensionConnectors()
            // Each MCP connector with an id becomes one connector; it is required for None, OAuth
            // and Custom auth, so only other or missing auth types make it optional, and a Custom
            // connector with no configured fields gets the default token field.
            ExtensionKind.Mcp, ExtensionKind.Tool -> connectors.mapNotNull { connector ->
                val id = connector.connectorId?.takeIf(String::isNotBlank) ?: return@mapNotNull null
                val authMode = when (connector.authType) {
                    ProductCommonCredentialAuthType.OAuth -> ExtensionConnectionAuthMode.OAuth
                    ProductCommonCredentialAuthType.Custom -> ExtensionConnectionAuthMode.Credential
                    else -> null
                }
                val description = when (connector.authType) {
                    ProductCommonCredentialAuthType.OAuth -> "通过 OAuth 授权连接"
                    ProductCommonCredentialAuthType.Custom -> "填写连接凭证"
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
                            if (connector.authType == ProductCommonCredentialAuthType.Custom) {
                                defaultMcpCredentialFields()
                            } else {
                                emptyList()
                            }
                        },
                )
            }
        }
        // Drop this product's previously cached requirements before registering the current ones.
        val currentProductId = productId
        // Removing through the keys view deletes the matching entries, so requirements of
        // connectors that disappeared from the product do not linger.
        connectionRequirements.keys.removeAll { it.first == kind && it.second == currentProductId }
        // Only credential connectors with at least one field are recorded, keyed by (kind, product
        // id, connector id); getConnectionRequirement reads them later.
        connectionRequirementList
            .filter { it.authMode == ExtensionConnectionAuthMode.Credential }
            .forEach { connector ->
                if (connector.credentialFields.isNotEmpty()) {
                    connectionRequirements[Triple(kind, productId, connector.id)] =
                        ExtensionConnectionRequirement(
                            connectorId = connector.id,
                            authMode = ExtensionConnectionAuthMode.Credential,
                            fields = connector.credentialFields,
                        )
                }
            }

        // For MCP the summary's installed and enabled both mean that an asset id is present; the
        // source label is a fixed placeholder when an MCP has no show infos, empty for other MCPs,
        // and otherwise names the enterprise or official store by scope.
        return ExtensionSummary(
            id = productId,
            name = info.name?.takeIf(String::isNotBlank) ?: "未命名扩展",
            description = info.description.orEmpty(),
            provider = if (kind == ExtensionKind.Mcp) "" else (info.seller?.name ?: ""),
            iconUrl = info.resolvedIconUrl(),
            enabled = when (kind) {
                ExtensionKind.Plugin, ExtensionKind.Workflow -> identity.installed
                ExtensionKind.Mcp, ExtensionKind.Tool -> assetId != null
            },
            installed = when (kind) {
                ExtensionKind.Plugin, ExtensionKind.Workflow -> identity.installed
                ExtensionKind.Mcp, ExtensionKind.Tool -> assetId != null
            },
            agentCount = (pluginExtra?.addedAgentCount ?: mcpExtra?.connectedAgentCount)?.toInt() ?: 0,
            connected = when (kind) {
                ExtensionKind.Plugin, ExtensionKind.Workflow -> pluginExtra?.hasConnected == true
                ExtensionKind.Mcp, ExtensionKind.Tool -> mcpConnectionStatus == McpConnectionStatus.Connected
            },
            mcpConnectionStatus = mcpConnectionStatus,
            connectionRequired = needsConnection,
            isCloudPhone = pluginExtra?.pluginType == ProductCommonExtensionPluginType.CloudPhone,
            authorizationRequired = needsCredential,
            marketplaceStatus = info.status.toExtensionMarketplaceStatus(),
            sourceLabel = when {
                kind == ExtensionKind.Mcp && showInfos.isEmpty() -> "暂无来源信息"
                kind == ExtensionKind.Mcp -> ""
                scope == ExtensionScope.Team -> "企业商店"
                else -> "官方商店"
            },
            limitedFree = limitedFree,
        capabilityTags = if (kind == ExtensionKind.Plugin && pluginExtra != null) {
            // Tags are built only for the Plugin kind with extra data; panel and skill counts are
            // list sizes before blank names are filtered, and the tool count goes through the same
            // validation as above.
            buildList {
                val panelCount = pluginExtra.panelInfos.orEmpty().size
                if (panelCount > 0) add(ExtensionCapabilityTag(label = "面板", kind = ExtensionCapabilityTagKind.Panel, count = panelCount))
                val skillCount = pluginExtra.skillInfos.orEmpty().size
                if (skillCount > 0) add(ExtensionCapabilityTag(label = "技能", kind = ExtensionCapabilityTagKind.Skill, count = skillCount))
                val toolCount = pluginExtra.mcpToolCount.toCapabilityCount()
                if (toolCount > 0) add(ExtensionCapabilityTag(label = "工具", kind = ExtensionCapabilityTagKind.Tool, count = toolCount))
            }
            } else {
            emptyList()
        },
        panels = panelInfos,
        skills = skillInfos,
        toolCount = toolCount,
        category = sceneLabel,
            useCasePrompts = when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> pluginExtra?.recommendQueries.orEmpty()
            ExtensionKind.Mcp, ExtensionKind.Tool -> mcpExtra?.recommendQueries.orEmpty()
        }.mapNotNull { it.trim().takeIf(String::isNotEmpty) },
            connectors = connectionRequirementList,
        tools = mcpExtra?.tools.orEmpty().map { tool ->
            ExtensionTool(
                name = tool.name.orEmpty(),
                description = tool.description.orEmpty(),
            )
        },
        benefitLimits = benefitLimits.mapNotNull { limit ->
            val quota = limit.benefitType?.wireValue?.wireText?.toDoubleOrNull()?.toInt()
            // The benefit type is read from its wire text as a number; a limit whose label
            // resolves to empty is left out.
            val remaining = limit.resolveBenefitLabel(quota).takeIf { label -> label.isNotEmpty() } ?: return@mapNotNull null
            ExtensionBenefitLimit(
                benefitType = quota,
                label = remaining,
                tips = limit.tips?.trim().orEmpty(),
            )
            },
            authMode = if (needsCredential) "credential" else "none",
            runtimeLocation = if (kind == ExtensionKind.Mcp && showInfos.isEmpty()) "暂无运行位置信息" else "",
            showInfos = showInfos,
            deviceSetupRequired = pluginExtra?.deviceSetupRequired == true,
            previewImageUrl = pluginExtra?.screenShot?.url.orEmpty(),
            previewText = info.readme.orEmpty(),
            version = info.entityVersion.orEmpty().trim(),
            entityId = entityId,
            assetId = assetId.orEmpty(),
        )
    }

    // Asks the server to upgrade one of the user's plugins and accepts it only when the result
    // names the same plugin and carries a non-blank target release id; a null release id also
    // fails.
    override suspend fun upgradePlugin(id: String): Result<Unit> = extensionResult {
        val pluginId = requireId(id, "plugin")
        val data = pluginApi.upgradeMyPlugin(PluginUpgradeMyPluginRequest(pluginId)).getOrThrow()
        ensureSuccess(data.code, data.msg, "插件更新失败")
        val result = checkNotNull(data.data) { "插件更新结果为空" }
        check(result.pluginId == pluginId && result.targetReleaseId?.isBlank() == false) { "插件更新结果身份不一致" }
    }

    // Returns the credential fields a connector needs. It looks under (kind, id, connector) first
    // and then under the cached identity's product id and entity id; a hit is stored under the
    // requested id so the next call finds it directly. Entries are written while summaries are
    // built, so a missing one fails with an error.
    override suspend fun getConnectionRequirement(kind: ExtensionKind, id: String, connectorId: String): Result<ExtensionConnectionRequirement> = extensionResult {
        val cache = activeRequestAccountCache()
        val entityId = requireId(id, "extension")
        val targetKey = requireId(connectorId, "connector")
        // The id is trimmed by requireId before it becomes part of the key.
        var requirement = cache.connectionRequirements[Triple(kind, entityId, targetKey)]
        if (requirement == null) {
            // Fall back to the requirement stored under the identity's product or entity id.
            requirement = findCachedIdentity(kind, entityId)?.let { identity ->
                listOfNotNull(identity.productId.normalizedIdentityValue(), identity.entityId.normalizedIdentityValue())
                    .firstNotNullOfOrNull { value -> cache.connectionRequirements[Triple(kind, value, targetKey)] }
            }
        }
        checkNotNull(requirement) { "商品未配置连接凭证字段" }
        // Copies the requirement under the id the caller used.
        cache.connectionRequirements[Triple(kind, entityId, targetKey)] = requirement
        requirement
    }

    override suspend fun submitConnectionCredential(
        kind: ExtensionKind,
        id: String,
        connectorId: String,
        values: Map<String, String>,
    ): Result<Unit> = extensionResult {
    }

    // The single MCP bound to the given agent, or null when none or several are.
    private fun List<McpUserUserMcp>.uniqueBoundTo(agentId: String?) = agentId.normalizedIdentityValue()?.let { target ->
        filter { candidate -> candidate.boundAgents.orEmpty().any { it.agentId.normalizedIdentityValue() == target } }.singleOrNull()
    }

    // Loads every agent of the account with cursor paging, 50 per page, leaving out agents whose
    // framework isThirdPartyAgentFramework accepts; a blank agent id throws, and every agent
    // starts with bound false.
    private suspend fun listAllClawAgents(): List<ExtensionAgent> {
        val agents = mutableListOf<ExtensionAgent>()
        val seenCursors = mutableSetOf<String>()
        var cursor: String? = null
        do {
            val data = mcpApi.listAgents(CozeAgentListAgentsRequest(50.0, cursor)).getOrThrow()
            ensureSuccess(data.code, data.msg, "Agent 列表加载失败")
            val result = checkNotNull(data.data) { "Agent 列表为空" }
            // The agents of each page are appended in the order returned.
            result.agents.orEmpty()
                .filterNot { isThirdPartyAgentFramework(it.framework.orEmpty()) }
                .forEach { entry ->
                    agents += ExtensionAgent(
                        requireId(entry.agentId.orEmpty(), "agent"),
                        entry.agentName.orEmpty().ifBlank { "未命名 Agent" },
                        entry.description.orEmpty(),
                        entry.icon.orEmpty(),
                        false,
                    )
                }
            // nextCursor returns null when there are no more pages and throws when the cursor is
            // missing or repeats, so a looping server cannot make this run forever.
            cursor = nextCursor(result.hasMore == true, result.nextCursor, cursor, seenCursors)
        } while (cursor != null)
        return agents
    }

    // Starts an OAuth authorization for one connector of an extension and remembers its context
    // under the returned credential id, which getConnectionOAuthStatus needs for polling and for
    // follow-up phases.
    override suspend fun startConnectionOAuth(
        kind: ExtensionKind,
        id: String,
        connectorId: String,
    ): Result<ExtensionOAuthSession> = extensionResult {
        val cache = activeRequestAccountCache()
        val target = connectionTarget(kind, id)
        val connector = requireId(connectorId, "connector")
        val response = pluginApi.startVaultCredentialOAuth(
            VaultStartVaultCredentialOAuthRequest(
                connectorId = connector,
                target = target,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "OAuth 授权启动失败")
        val data = response.data ?: error("OAuth 授权结果为空")
        val credentialId = requireId(data.credentialId.orEmpty(), "credential")
        val authorizationUrl = requireHttpsUrl(data.authorizationUrl.orEmpty())
        // A new authorization replaces any pending one for the same connector and target.
        cache.oauthContexts.entries.removeAll { it.value.connectorId == connector && it.value.target == target }
        // The first URL is recorded as issued and the starting phase as started, so polling
        // neither hands out that URL again nor starts that phase again.
        cache.oauthContexts[credentialId] = OAuthContext(
            connectorId = connector,
            target = target,
            authorizationAttemptId = authorizationAttemptIdOf(data.isReauthorization, data.authorizationAttemptId),
            issuedAuthorizationUrls = setOf(authorizationUrl),
            startedPhases = setOfNotNull(data.phase.normalizedIdentityValue()),
        )
        ExtensionOAuthSession(credentialId, authorizationUrl)
    }

    // Polls an OAuth authorization and turns the server state into Connected, Failed, Pending or
    // Continue with a new URL to open. Success removes the stored context, while a pending state
    // needs that context and may start the next phase.
    override suspend fun getConnectionOAuthStatus(credentialId: String): Result<ExtensionOAuthStatus> =
        extensionResult {
            val cache = activeRequestAccountCache()
            val id = requireId(credentialId, "credential")
            // A reauthorization's attempt id is sent when a context for this credential is stored,
            // otherwise null.
            val response = pluginApi.getVaultCredentialOAuthStatus(
                VaultGetVaultCredentialOAuthStatusRequest(
                    credentialId = id,
                    authorizationAttemptId = cache.oauthContexts[id]?.authorizationAttemptId,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "OAuth 状态查询失败")
            val data = response.data ?: error("OAuth 状态为空")
            // Status and phase are compared in lower case; for example "SUCCEEDED " becomes
            // "succeeded" before the set checks.
            val status = data.status.orEmpty().trim().lowercase(Locale.ROOT)
            val phase = data.phase.orEmpty().trim().lowercase(Locale.ROOT)
            // Success is checked before failure, so a success status wins even when a failure
            // reason is also present.
            when {
                status in oauthSuccessStatuses || phase in oauthSuccessPhases -> {
                    cache.oauthContexts.remove(id)
                    ExtensionOAuthStatus.Connected
                }
                // A failure keeps the stored context; the server's reason is used when present,
                // otherwise a fixed message.
                !data.failureReason.isNullOrBlank() || status in oauthFailedStatuses -> ExtensionOAuthStatus.Failed(
                    data.failureReason ?: "OAuth 授权失败",
                )
                else -> {
                    // A pending state without a stored context, for example after an account
                    // switch or a success already reported, fails instead of reporting pending.
                    val context = cache.oauthContexts[id] ?: error("OAuth 授权上下文已失效")
                    val nextPhase = data.nextPhase.orEmpty().trim()
                    if (nextPhase.isNotEmpty()) {
                        // Each follow-up phase is started only once per authorization.
                        if (nextPhase in context.startedPhases) {
                            ExtensionOAuthStatus.Pending
                        } else {
                            // Starts the next phase against the same connector, target and
                            // credential id; its URL is checked the same way as the first one.
                            val nextResponse = pluginApi.startVaultCredentialOAuth(
                                VaultStartVaultCredentialOAuthRequest(
                                    connectorId = context.connectorId,
                                    target = context.target,
                                    phase = nextPhase,
                                    credentialId = id,
                                ),
                            ).getOrThrow()
                            ensureSuccess(nextResponse.code, nextResponse.msg, "OAuth 下一阶段启动失败")
                            val nextData = nextResponse.data ?: error("OAuth 下一阶段结果为空")
                            val url = requireHttpsUrl(nextData.authorizationUrl.orEmpty())
                            // The new phase and the phase the server reports are both recorded as
                            // started, and the attempt id is replaced by the one from this
                            // response.
                            cache.oauthContexts[id] = context.copy(
                                authorizationAttemptId = authorizationAttemptIdOf(
                                    nextData.isReauthorization,
                                    nextData.authorizationAttemptId,
                                ),
                                issuedAuthorizationUrls = context.issuedAuthorizationUrls + url,
                                startedPhases = context.startedPhases + nextPhase +
                                    setOfNotNull(nextData.phase.normalizedIdentityValue()),
                            )
                            ExtensionOAuthStatus.Continue(url)
                        }
                    } else {
                        // Only hand out an authorization URL that has not been issued before.
                        data.authorizationUrl?.takeIf { it.isNotBlank() }
                            ?.let(::requireHttpsUrl)
                            ?.takeIf { it !in context.issuedAuthorizationUrls }
                            ?.let { url ->
                                cache.oauthContexts[id] = context.copy(
                                    issuedAuthorizationUrls = context.issuedAuthorizationUrls + url,
                                )
                                ExtensionOAuthStatus.Continue(url)
                            }
                            ?: ExtensionOAuthStatus.Pending
                    }
                }
            }
        }

    // This file shows part 13 of 25 of the class CozeExtensionRepository. This part holds the
    // agent listing and binding operations. The members it uses that are declared in other parts:
    // private suspend fun requireIdentity(kind: ExtensionKind, id: String): ExtensionIdentity
    // private suspend fun listAllClawAgents(): List<ExtensionAgent>
    // suspend fun setAgentExtension(kind: ExtensionKind, id: String, agentId: String, bound: Boolean): Result<Unit>
    // private suspend fun listPluginAgents(pluginId: String): List<ExtensionAgent>
    // private suspend fun listPluginBindingAgentIds(pluginId: String, agentIds: List<String>): Set<String>
    // private suspend fun listMcpAgents(assetId: String, clawIds: List<String>? = null): List<ExtensionAgent>
    // private fun unavailable(code: String, message: String): ExtensionCapabilityUnavailableException
    // private suspend fun <Value> extensionResult(block: suspend () -> Value): Result<Value>
    // class ExtensionIdentity

    override suspend fun listAgents(
        kind: ExtensionKind,
        id: String
    ): Result<List<ExtensionAgent>> = extensionResult {
        // Lists the agents tied to an extension; plugins are queried by entity id (or the raw id
        // when none is cached) and MCPs need their account asset id, failing as unavailable
        // without one.
        val identity = requireIdentity(kind, id)
        when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> listPluginAgents(identity.entityId ?: id)
            ExtensionKind.Mcp, ExtensionKind.Tool -> listMcpAgents(
                identity.assetId ?: throw unavailable(
                    code = "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                    message = "MCP 尚未生成账号资产"
                )
            )
        }
    }

    // Lists every agent of the account with a bound flag for this extension. Plugins get the flag
    // from a batched binding lookup, MCPs from a lookup restricted to the listed agents, and an
    // MCP without an asset leaves every agent unbound.
    override suspend fun listAvailableAgents(
        kind: ExtensionKind,
        id: String
    ): Result<List<ExtensionAgent>> = extensionResult {
        val identity = requireIdentity(kind, id)
        when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> {
                val agents = listAllClawAgents()
                // The lookup is checked to return exactly the requested agents, so every agent
                // receives a definite bound value.
                val boundIds = listPluginBindingAgentIds(
                    pluginId = identity.entityId ?: id,
                    agentIds = agents.map(ExtensionAgent::id)
                )
                agents.map { agent ->
                    agent.copy(bound = agent.id in boundIds)
                }
            }
            ExtensionKind.Mcp, ExtensionKind.Tool -> {
                val agents = listAllClawAgents()
                // Agents missing from the asset's answer are returned as loaded, with bound false.
                val boundById = identity.assetId
                    ?.let { assetId -> listMcpAgents(assetId, clawIds = agents.map(ExtensionAgent::id)) }
                    .orEmpty()
                    .associateBy(ExtensionAgent::id)
                agents.map { agent ->
                    val bound = boundById[agent.id] ?: return@map agent
                    // The asset-side name replaces the agent name only when it is non-blank and
                    // not the placeholder for unnamed agents; the avatar is replaced only when
                    // non-blank.
                    agent.copy(
                        name = bound.name.takeUnless { it == "未命名 Agent" }
                            .orEmpty()
                            .ifBlank { agent.name },
                        avatarUrl = bound.avatarUrl.ifBlank { agent.avatarUrl },
                        bound = bound.bound
                    )
                }
            }
        }
    }

    // Same operation as setAgentExtension, under the interface's other name.
    override suspend fun setAgentBinding(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        bound: Boolean
    ): Result<Unit> = setAgentExtension(kind, id, agentId, bound)

    // Lists everything bound to one agent: plugins of every binding status and all of the agent's
    // MCPs.
    override suspend fun listAgentExtensions(
        kind: ExtensionKind,
        agentId: String,
    ): Result<List<ExtensionSummary>> = extensionResult {
        val normalizedAgentId = agentId.requireId("agent")
        when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> listAgentPlugins(
                agentId = normalizedAgentId,
                enableStatus = PluginPluginBindingStatus.ALL,
            )
            ExtensionKind.Mcp, ExtensionKind.Tool -> listAgentMcp(normalizedAgentId)
        }
    }

    // Builds a cached query whose key includes the account generation, kind, agent id and
    // enabledOnly, so each combination has its own entry; getOrThrow turns a failed Result into an
    // exception the query client receives.
    override fun getAgentExtensionsQuery(
        kind: ExtensionKind,
        agentId: String,
        enabledOnly: Boolean,
        accountGeneration: Long,
    ): DataQuery<List<ExtensionSummary>> = queryClient.query(
        key = DataQueryKey(
            namespace = AgentExtensionsQueryNamespace,
            identityParts = listOf(accountGeneration.toString(), kind.name, agentId, enabledOnly.toString()),
        ),
        policy = AgentExtensionsQueryPolicy,
        fetcher = {
            if (enabledOnly) {
                listEnabledAgentExtensions(kind, agentId)
            } else {
                listAgentExtensions(kind, agentId)
            }.getOrThrow()
        },
    )

    // Lists only extensions enabled on the agent; plugins are filtered by the server through the
    // binding status, MCPs locally on the mapped enabled flag.
    override suspend fun listEnabledAgentExtensions(
        kind: ExtensionKind,
        agentId: String,
    ): Result<List<ExtensionSummary>> = extensionResult {
        val normalizedAgentId = agentId.requireId("agent")
        when (kind) {
            // Plugins are already fetched with the ENABLED binding status
            ExtensionKind.Plugin, ExtensionKind.Workflow -> listAgentPlugins(
                normalizedAgentId,
                PluginPluginBindingStatus.ENABLED,
            )
            // enabled comes from the agent's enable status for the asset, not from the connection
            // state.
            ExtensionKind.Mcp, ExtensionKind.Tool -> listAgentMcp(normalizedAgentId).filter { it.enabled }
        }
    }

    // The list used for chat: the agent's enabled plugins, with the builtin exclusion flag left
    // unset.
    override suspend fun listChatEnabledPlugins(agentId: String): Result<List<ExtensionSummary>> =
        extensionResult {
            val normalizedAgentId = agentId.requireId("agent")
            listAgentPlugins(
                normalizedAgentId,
                PluginPluginBindingStatus.ENABLED,
                null,
            )
        }

    // Binds or unbinds an extension on an agent. Adding a Plugin whose cached marketplace status
    // is Unlisted fails as unavailable; removing one stays allowed, and the check applies to the
    // Plugin kind only.
    override suspend fun setAgentExtension(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        bound: Boolean,
    ): Result<Unit> = extensionResult {
        val identity = requireIdentity(kind, id)
        val normalizedAgentId = agentId.requireId("agent")
        // The status comes from the identity cache, so a plugin never seen in a list or detail
        // call has status Unknown and passes this check.
        if (
            kind == ExtensionKind.Plugin &&
            bound &&
            identity.marketplaceStatus == ExtensionMarketplaceStatus.Unlisted
        ) {
            throw unavailable(
                code = "EXTENSION_UNLISTED_PLUGIN_AGENT_ADD_UNAVAILABLE",
                message = "\u63d2\u4ef6\u5df2\u4e0b\u67b6\uff0c\u65e0\u6cd5\u6dfb\u52a0\u5230 Agent",
            )
        }
        when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> mutatePluginBinding(
                pluginId = identity.entityId ?: id,
                productId = identity.productId,
                scope = identity.scope,
                agentId = normalizedAgentId,
                bound = bound,
            )
            ExtensionKind.Mcp, ExtensionKind.Tool -> mutateMcpBinding(identity, normalizedAgentId, bound)
        }
    }


    // Turns an extension on or off for an agent and verifies the change. Plugins are read back
    // from the agent's full plugin list; MCPs go through mutateMcpBinding, which checks both the
    // binding and the enable status.
    override suspend fun setAgentExtensionEnabled(
        kind: ExtensionKind,
        id: String,
        agentId: String,
        enabled: Boolean
    ): Result<Unit> = extensionResult {
        val identity = requireIdentity(kind, id)
        val normalizedAgentId = agentId.requireId("agent")
        when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> {
                val pluginId = identity.entityId ?: id
                val response = pluginApi.updateAgentPluginConfig(
                    PluginUpdateAgentPluginConfigRequest(
                        normalizedAgentId,
                        pluginId,
                        enabled
                    )
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "插件启停失败")
                // The read-back matches on the summary id, which is the entity id while the plugin
                // is cached as installed.
                val actual = listAgentPlugins(normalizedAgentId).firstOrNull { it.id == pluginId }
                check(actual != null) { "插件启停读回缺失" }
                check(actual.enabled == enabled) { "插件启停读回不一致" }
            }
            ExtensionKind.Mcp, ExtensionKind.Tool -> {
                val assetId = identity.assetId
                    ?: throw unavailable(
                        "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                        "MCP 尚未生成账号资产"
                    )
                // Disabling an MCP pauses it and keeps the binding; only unbinding uses the
                // Unbound state.
                mutateMcpBinding(
                    assetId = assetId,
                    agentId = normalizedAgentId,
                    desiredState = if (enabled) McpAgentAgentMcpDesiredState.Enabled else McpAgentAgentMcpDesiredState.Paused
                )
            }
        }
    }

    // Binding an MCP that has a product but no account asset yet installs the product first
    // and then reads the newly created asset back.
    private suspend fun mutateMcpBinding(
        identity: ExtensionIdentity,
        agentId: String,
        bound: Boolean
    ) {
        // The install request carries the agent id, and success is judged by finding the new asset
        // bound to that agent; no separate binding call follows on this path.
        if (bound && identity.assetId == null && identity.productId != null) {
            val before = snapshotMcpAssetIds(identity)
            val response = marketProductApi.publicInstallProduct(
                PublicApiInstallProductRequest(
                    identity.productId,
                    agentId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.message, "MCP 添加失败")
            // The read-back also caches the new asset id for later calls on this MCP.
            readBackMcpAsset(identity, agentId, before) ?: error("MCP 添加读回缺失")
            return
        }
        // Binding with a known asset enables it for the agent; unbinding always needs the asset
        // id.
        val assetId = identity.assetId
            ?: throw unavailable(
                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                "MCP 尚未生成账号资产"
            )
        mutateMcpBinding(
            assetId = assetId,
            agentId = agentId,
            desiredState = if (bound) McpAgentAgentMcpDesiredState.Enabled else McpAgentAgentMcpDesiredState.Unbound
        )
    }

    // Loads one page of the store for a kind and scope. Team scope reads the enterprise list of
    // listed products and needs an enterprise id; other scopes read the public list with extra
    // data. MCP pages are then merged with the account's MCPs when some item's connection state
    // cannot be told from the store alone.
    internal suspend fun listMarket(kind: ExtensionKind, scope: ExtensionScope, query: String, page: Int, size: Int, currentAgentId: String?): ExtensionPage {
        val entityType = kind.entityType(scope)
        // A blank search term is sent as no keyword at all.
        val keyword = query.trim().ifEmpty { null }
        val agentId = currentAgentId.toOptionalAgentId()
        val rows: List<PublicApiProductInfo>
        val hasMore: Boolean
        val total: Int
        // For the enterprise list with page 2 and size 20, a further page gives an estimated total
        // of 41 and a last page of 7 rows gives 27.
        if (scope == ExtensionScope.Team) {
            val enterpriseId = enterpriseIdProvider().trim()
            if (enterpriseId.isEmpty()) {
                throw unavailable("EXTENSION_TEAM_IDENTITY_UNAVAILABLE", "当前账号没有可用的企业 ID")
            }
            val response = marketProductApi.publicGetEnterpriseProductList(
                PublicApiGetEnterpriseProductListRequest(
                    enterpriseId = enterpriseId,
                    entityTypes = listOf(entityType),
                    pageNum = page.toDouble(),
                    pageSize = size.toDouble(),
                    statuses = listOf(ProductCommonProductStatus.Listed),
                    keyword = keyword,
                    currentAgentId = agentId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.message, "企业扩展列表加载失败")
            val data = response.data
            rows = data?.products.orEmpty()
            hasMore = data?.hasMore == true
            // The enterprise list reports no total, so it is estimated from the paging position.
            total = if (hasMore) page * size + 1 else (page - 1) * size + rows.size
        } else {
            val response = marketProductApi.publicGetProductList(
                PublicApiGetProductListRequest(
                    pageNum = page.toDouble(),
                    pageSize = size.toDouble(),
                    sortType = if (kind == ExtensionKind.Mcp) {
                        // MCPs are sorted by heat and plugins in store order.
                        ProductCommonSortType.Heat
                    } else {
                        ProductCommonSortType.OpSort
                    },
                    keyword = keyword,
                    needExtra = true,
                    entityTypes = listOf(entityType),
                    currentAgentId = agentId
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.message, "扩展商店列表加载失败")
            val data = response.data
            rows = data?.products.orEmpty()
            hasMore = data?.hasMore == true
            total = data?.total?.toInt()?.coerceAtLeast(rows.size) ?: rows.size
        }
        // Merging costs a full load of the user's MCPs, so it runs only for MCP pages with an item
        // that is installed with Unknown connection status and needs a connection, or is
        // NotConnected, needs a connection and has no asset id.
        val items = rows.mapNotNull { product -> product.toMarketSummary(kind, scope) }
            .let { marketItems ->
                if (kind != ExtensionKind.Mcp || marketItems.none {
                        (it.mcpConnectionStatus == McpConnectionStatus.Unknown && it.installed && it.connectionRequired) ||
                            (it.mcpConnectionStatus == McpConnectionStatus.NotConnected && it.connectionRequired && it.assetId.isBlank())
                    }
                ) marketItems else mergeMarketMcpConnectionStatus(marketItems)
            }
        return ExtensionPage(items = items, total = total, hasMore = hasMore)
    }

    // Resolves an Unknown connection status on an MCP detail through the account's MCPs, but only
    // when the server reported an asset id equal to the summary's and the summary is installed;
    // every other case returns the detail unchanged.
    private suspend fun resolveMarketMcpDetailConnectionStatus(
        kind: ExtensionKind,
        detail: ExtensionSummary,
        serverAssetId: String?
    ): ExtensionSummary {
        if (kind != ExtensionKind.Mcp ||
            serverAssetId.normalizedIdentityValue() != detail.assetId.normalizedIdentityValue() ||
            serverAssetId.normalizedIdentityValue() == null ||
            !detail.installed ||
            detail.mcpConnectionStatus != McpConnectionStatus.Unknown
        ) return detail
        // The merge maps its list one to one, so single() holds.
        return mergeMarketMcpConnectionStatus(listOf(detail)).single()
    }

    // Loads the account's MCPs 100 per page and maps each through toSummary, which also caches
    // their identities and credential requirements.
    private suspend fun listAllUserMcpSummaries(): List<ExtensionSummary> {
        val result = mutableListOf<ExtensionSummary>()
        var page = 1
        while (true) {
            val response = mcpApi.listUserMcp(McpUserListUserMcpRequest(
                page = page.toDouble(),
                pageSize = 100.0
            )).getOrThrow()
            ensureSuccess(response.code, response.msg, "MCP 连接状态加载失败")
            val rows = response.data.orEmpty().map { it.toSummary() }
            result += rows
            // The total is never taken below the rows already collected, so the loop ends once the
            // reported total is reached or a page comes back empty.
            val total = response.total?.toInt()?.coerceAtLeast(result.size) ?: result.size
            if (result.size >= total || rows.isEmpty()) break
            page += 1
            // Requesting a page after the 100th fails.
            if (page > 100) throw IllegalStateException("MCP 账号资产分页超过安全上限")
        }
        return result
    }

    // Loads a store detail by product id and sets the id the caller should use next: the product
    // id while the extension is not installed, the entity id for an installed plugin and the asset
    // id for an installed MCP.
    private suspend fun getMarketDetail(
        kind: ExtensionKind,
        identity: ExtensionIdentity,
        currentAgentId: String?,
    ): ExtensionSummary {
        val productId = identity.productId
            ?: error("扩展商品 ID 缺失")
        val response = marketProductApi.publicGetProductDetail(
            PublicApiGetProductDetailRequest(
                productId = productId,
                entityType = kind.entityType(identity.scope),
                enterpriseId = enterpriseIdProvider()
                    .takeIf { identity.scope == ExtensionScope.Team && it.isNotBlank() },
                currentAgentId = currentAgentId.toOptionalAgentId(),
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.message, "扩展详情加载失败")
        val data = response.data ?: error("扩展详情为空")
        // The mapper caches the identity and records credential requirements for this product.
        val summary = data.metaInfo.toSummary(
            kind = kind,
            scope = identity.scope,
            productId = productId,
            pluginExtra = data.extensionPluginExtra,
            mcpExtra = data.mcpExtra,
            benefitLimits = data.benefitLimits.orEmpty(),
            limitedFree = ProductCommonOpTagType.LimitedFree in data.productOpTag?.tags.orEmpty(),
        )
        // The entity id reported by the store replaces the known one, and installed stays true
        // once either side reports it.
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
        // Settings exist only for an installed plugin or an MCP with an asset.
        val settingsAvailable = when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> cachedIdentity.installed
            ExtensionKind.Mcp, ExtensionKind.Tool -> cachedIdentity.assetId != null
        }
        // The uninstalled store view always uses the product id.
        if (!settingsAvailable) {
            return summary.copy(
                id = productId,
            )
        }
        // An installed MCP must have an asset id by now; otherwise this throws.
        val settingsProductId = when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> cachedIdentity.entityId ?: productId
            ExtensionKind.Mcp, ExtensionKind.Tool -> cachedIdentity.assetId
                ?: error("MCP 安装状态缺少账号资产 ID")
        }
        // Stores the identity once more; the returned value is not used.
        cacheIdentity(
            kind = kind,
            identity = cachedIdentity,
        )
        // Fills in a still Unknown MCP connection status from the account's records.
        val marketConnectionSummary = resolveMarketMcpDetailConnectionStatus(
            kind = kind,
            detail = summary,
            serverAssetId = data.mcpExtra?.mcpAssetId,
        )
        // The cached marketplace status is used, which may come from an earlier merge.
        return marketConnectionSummary.copy(
            id = settingsProductId,
            marketplaceStatus = cachedIdentity.marketplaceStatus,
        )
    }

    // Same as getMarketDetail but looked up by the plugin entity id or MCP template id; the
    // product id comes from the response and must be present, and an asset id reported by the
    // store replaces the cached one.
    private suspend fun getMarketDetailByEntity(
        kind: ExtensionKind,
        identity: ExtensionIdentity,
        currentAgentId: String?,
    ): ExtensionSummary {
        val entityId = identity.entityId.orEmpty().requireId(if (kind == ExtensionKind.Plugin) "plugin" else "MCP template")
        val response = marketProductApi.publicGetProductDetail(
            PublicApiGetProductDetailRequest(
                entityId = entityId,
                entityType = kind.entityType(identity.scope),
                enterpriseId = enterpriseIdProvider()
                    .takeIf { identity.scope == ExtensionScope.Team && it.isNotBlank() },
                currentAgentId = currentAgentId.toOptionalAgentId(),
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.message, "扩展详情加载失败")
        val data = response.data ?: error("扩展详情为空")
        // Without the product id the identity could not be linked to the store, so the detail
        // fails.
        val productId = data.metaInfo?.id.normalizedIdentityValue() ?: error("扩展商品 ID 缺失")
        val summary = data.metaInfo.toSummary(
            kind = kind,
            scope = identity.scope,
            productId = productId,
            pluginExtra = data.extensionPluginExtra,
            mcpExtra = data.mcpExtra,
            benefitLimits = data.benefitLimits.orEmpty(),
            limitedFree = ProductCommonOpTagType.LimitedFree in data.productOpTag?.tags.orEmpty(),
        )
        // The entity id from the summary wins over the requested one, falling back to the
        // requested id when the summary has none.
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
            ExtensionKind.Plugin, ExtensionKind.Workflow -> cachedIdentity.installed
            ExtensionKind.Mcp, ExtensionKind.Tool -> cachedIdentity.assetId != null
        }
        // The id rules match getMarketDetail, except that only the Plugin kind takes the entity id
        // and every other installed kind needs an asset id.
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
            id = settingsProductId,
            marketplaceStatus = cachedIdentity.marketplaceStatus,
        )
    }

    // Loads one of the user's plugins and rejects a response for a different plugin id.
    private suspend fun getMyPlugin(pluginId: String): ExtensionSummary {
        val response = pluginApi.getMyPlugin(PluginGetMyPluginRequest(pluginId)).getOrThrow()
        ensureSuccess(response.code, response.msg, "插件详情加载失败")
        val detail = checkNotNull(response.data) { "插件详情为空" }
        val summary = checkNotNull(detail.summary) { "插件详情为空" }
        // The summary mapping then caches the plugin's identity as installed.
        check(summary.pluginId == pluginId) { "插件详情身份不一致" }
        return summary.toSummary()
    }

    // Loads one of the user's MCP assets and rejects a response for a different asset id.
    private suspend fun getMyMcp(assetId: String): ExtensionSummary {
        val response = mcpApi.getUserMcp(McpUserGetUserMcpRequest(assetId)).getOrThrow()
        ensureSuccess(response.code, response.msg, "MCP 详情加载失败")
        val detail = checkNotNull(response.data) { "MCP 详情为空" }
        check(detail.assetId == assetId) { "MCP 详情身份不一致" }
        return detail.toSummary()
    }

    // Confirms that an MCP asset belongs to the given template id. A cached asset entry with the
    // same asset and template ends the check; a cached entry with a different template fails at
    // once; otherwise the asset is loaded and its asset and template ids must both match, or this
    // fails as unavailable.
    private suspend fun validateMcpDetailIdentity(entityId: String?, assetId: String) {
        val requestAccount = activeRequestAccountCache()
        val trustedIdentity = requestAccount.identities[
            ExtensionIdentityKey(
                ExtensionKind.Mcp,
                ExtensionIdentityAliasType.McpAsset,
                assetId,
                null,
            ),
        ]
        val trustedEntity = trustedIdentity?.entityId.normalizedIdentityValue()
        val trustedAsset = trustedIdentity?.assetId.normalizedIdentityValue()
        // The cached asset entry is written from earlier responses for this account.
        if (trustedAsset == assetId && trustedEntity == entityId) return
        // A cached entry without a template id does not fail here and is checked against the
        // server instead.
        if (trustedEntity != null && trustedEntity != entityId) {
            throw unavailable(
                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                "MCP 详情身份不一致",
            )
        }
        // A response without data fails as unavailable rather than as a generic error.
        val summary = mcpApi.getUserMcp(McpUserGetUserMcpRequest(assetId)).getOrThrow().run {
            ensureSuccess(code, msg, "MCP 资产身份校验失败")
            // Checks the account again after the network call; the return value is not needed, but
            // a switch during the request throws here.
            activeRequestAccountCache()
            data ?: throw unavailable(
                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                "MCP 资产身份无法确认",
            )
        }
        val detailAssetId = summary.assetId.normalizedIdentityValue()
        val detailEntityId = summary.templateId.normalizedIdentityValue()
        // A response for a different asset or template fails as unavailable.
        if (
            detailAssetId != assetId ||
            detailEntityId != entityId
        ) {
            throw unavailable(
                "EXTENSION_INSTALL_IDENTITY_UNAVAILABLE",
                "MCP 详情身份不一致",
            )
        }
    }

    // Loads every agent of a plugin with cursor paging, 50 per page; an agent counts as bound when
    // a binding record is present, and a blank agent id throws.
    private suspend fun listPluginAgents(pluginId: String): List<ExtensionAgent> {
        val result = mutableListOf<ExtensionAgent>()
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()
        do {
            val response = pluginApi.listPluginAgents(
                PluginListPluginAgentsRequest(
                    pluginId = pluginId,
                    cursor = cursor,
                    limit = 50.0,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "插件 Agent 列表加载失败")
            val data = checkNotNull(response.data) { "插件 Agent 列表为空" }
            // Agents are appended in server order, page after page.
            result += data.agents.orEmpty().map { item ->
                ExtensionAgent(
                    id = (item.agentId ?: "").requireId("agent"),
                    name = item.agentName.orEmpty().ifBlank { "未命名 Agent" },
                    avatarUrl = item.agentAvatarUrl.orEmpty(),
                    bound = item.binding != null,
                )
            }
            // Ends when there are no more pages; a missing or repeated cursor throws.
            cursor = nextCursor(data.hasMore == true, data.nextCursor, cursor, seenCursors)
        } while (cursor != null)
        return result
    }

    // This file is an excerpt: part 19 of 25 of the class CozeExtensionRepository.
    // This part holds the functions that list an agent's MCP servers and plugins and
    // list the MCP agents bound to an asset.
    // Members used here and declared in other parts:
    //   suspend fun cacheIdentity(kind: ExtensionKind, identity: ExtensionIdentity, three Boolean flags with defaults)
    //   private fun McpUserConnectionStatus.toMcpConnectionStatus(): McpConnectionStatus
    //   private fun McpUserSourceType.toExtensionSource(): ExtensionSource
    //   private fun nextCursor(hasMore: Boolean, next: String?, current: String?, seen: Set<String>): String?
    //   fun String.requireId(label: String): String
    //   fun ensureSuccess(code: Double?, message: String?, fallback: String)
    //   nested class ExtensionIdentity
    //   nested class ExtensionSource
    //   toSummary

    private suspend fun listAgentMcp(agentId: String): List<ExtensionSummary> {
        // Loads the MCPs bound to one agent, caching each asset as an installed identity in the
        // scope of its source.
        val response = mcpApi.listAgentMcp(
            McpAgentListAgentMcpRequest(clawId = agentId),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "Agent MCP 列表加载失败")

        // A record without asset id throws, failing the whole list.
        return response.data.orEmpty().map { mcp ->
            val id = mcp.assetId.orEmpty().requireId("MCP asset")
            val source = mcp.sourceType.toExtensionSource()
            // The cached identity carries only the asset id and scope; template and product ids
            // are not recorded from this list.
            cacheIdentity(
                ExtensionKind.Mcp,
                ExtensionIdentity(
                    assetId = id,
                    scope = source.scope,
                    installed = true,
                ),
            )
            val connected = mcp.connectionStatus == McpUserConnectionStatus.Connected
            // NotConnected and ReconnectRequired both set connectionRequired and
            // authorizationRequired; Connected and unknown states set neither.
            val actionable = mcp.connectionStatus == McpUserConnectionStatus.NotConnected ||
                mcp.connectionStatus == McpUserConnectionStatus.ReconnectRequired
            ExtensionSummary(
                id = id,
                name = mcp.name.orEmpty().ifBlank { "-" },
                description = mcp.description.orEmpty(),
                provider = source.provider,
                iconUrl = mcp.iconUrl.orEmpty(),
                installed = true,
                enabled = mcp.enableStatus == McpAgentEnableStatus.Enabled,
                connected = connected,
                mcpConnectionStatus = mcp.connectionStatus.toMcpConnectionStatus(),
                authorizationRequired = actionable,
                connectionRequired = actionable,
                sourceLabel = source.label,
                entityId = mcp.templateId.orEmpty(),
                assetId = id,
            )
        }
    }

    /** 按游标分页拉取 Agent 的全部插件。 */
    private suspend fun listAgentPlugins(
        agentId: String,
        enableStatus: PluginPluginBindingStatus? = null,
        excludeBuiltinPlugins: Boolean? = null,
    ): List<ExtensionSummary> {
        // Pages with a cursor, 50 plugins per request, passing the binding-status and builtin
        // filters to the server.
        val summaries = mutableListOf<ExtensionSummary>()
        var cursor: String? = null
        val seenCursors = mutableSetOf<String>()

        while (true) {
            val response = pluginApi.listAgentPlugins(
                PluginListAgentPluginsRequest(
                    agentId = agentId,
                    limit = 50.0,
                    cursor = cursor,
                    enableStatus = enableStatus,
                    excludeBuiltinPlugins = excludeBuiltinPlugins,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "Agent 插件列表加载失败")
            val data = response.data ?: error("Agent 插件列表为空")
            // Each plugin goes through the plugin toSummary, which also caches its identity.
            summaries += data.items.orEmpty().map { it.toSummary() }
            // The elvis break ends the loop on the last page; nextCursor throws on a missing or
            // repeated cursor.
            cursor = nextCursor(
                hasMore = data.hasMore == true,
                raw = data.nextCursor,
                current = cursor,
                seen = seenCursors,
            ) ?: break
        }
        return summaries
    }

    /** 查询与指定 MCP 资产关联的 Agent 列表。 */
    private suspend fun listMcpAgentsRequest(assetId: String, clawIds: List<String>? = null): List<ExtensionAgent> {
        // Without agent ids only the first page of up to 100 agents is requested; with ids, paging
        // is left out and the server answers for those agents.
        val response = mcpApi.listAgentByAsset(
            McpAgentListAgentByAssetRequest(
                assetId = assetId,
                clawIds = clawIds,
                page = if (clawIds == null) 1.0 else null,
                pageSize = if (clawIds == null) 100.0 else null,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "MCP Agent 列表加载失败")
        return response.data.orEmpty().map { agent ->
            ExtensionAgent(
                id = agent.clawId.orEmpty().requireId("agent"),
                name = agent.agentName.orEmpty().ifBlank { "未命名 Agent" },
                avatarUrl = agent.agentIconUrl.orEmpty(),
                bound = agent.bound == true,
            )
        }
    }

    /**
     * Maps a user MCP record to an [ExtensionSummary]. The identity is cached, and for credential
     * connectors the connection requirement is stored in the active account cache.
     */
    private suspend fun McpUserUserMcp.toSummary(): ExtensionSummary {
        // Every record must have a non-blank asset id.
        val assetId = this.assetId.orEmpty().requireId("MCP asset")
        val source = sourceType.toExtensionSource()
        // An approved draft counts as listed and an abandoned one as unlisted; every other draft
        // status is Unknown.
        val status = when (draftStatus) {
            McpUserProductDraftStatus.Approved -> ExtensionMarketplaceStatus.Listed
            McpUserProductDraftStatus.Abandoned -> ExtensionMarketplaceStatus.Unlisted
            else -> ExtensionMarketplaceStatus.Unknown
        }
        val boundAgents = this.boundAgents.orEmpty().mapNotNull { agent ->
            agent.agentId?.trim()?.takeIf { it.isNotEmpty() }?.let { agentId ->
                ExtensionAgentPreview(
                    agentId,
                    agent.agentIconUrl.orEmpty().trim(),
                    agent.agentName.orEmpty().trim(),
                    agent.agentDescription.orEmpty().trim(),
                )
            }
        }
        // The record's template id is cached as the entity id with the source's scope; a removal
        // mark drops the asset id from the returned identity.
        val identity = cacheIdentity(
            ExtensionKind.Mcp,
            ExtensionIdentity(
                entityId = templateId,
                assetId = assetId,
                scope = source.scope,
                marketplaceStatus = status,
            ),
        )
        val normalizedAssetId = identity.assetId.normalizedIdentityValue()
        // The asset id from the cached identity is preferred, then the product id, then the entity
        // id, and finally the raw asset id, so an MCP just marked removed is shown under its
        // product or template id.
        val resolvedId = normalizedAssetId
            ?: identity.productId.normalizedIdentityValue()
            ?: identity.entityId.normalizedIdentityValue()
            ?: assetId
        check(resolvedId != null) { "MCP 身份缺失" }
        val connected = connectionStatus == McpUserConnectionStatus.Connected
        val needsConnection = connectionStatus == McpUserConnectionStatus.NotConnected || connectionStatus == McpUserConnectionStatus.ReconnectRequired
        val connector = connector
        // Authorization is required when the connector has an auth type other than None.
        val requiresAuth = connector?.authType != null &&
            connector.authType != McpTemplateMcpAuthType.None
        val connectorSummary = connector?.let {
            val authMode = when (it.authType) {
                McpTemplateMcpAuthType.OAuth -> ExtensionConnectionAuthMode.OAuth
                McpTemplateMcpAuthType.Custom -> ExtensionConnectionAuthMode.Credential
                McpTemplateMcpAuthType.None, null -> null
            }
            val connectorId = it.connectorId.orEmpty()
            val fields = if (it.authType == McpTemplateMcpAuthType.Custom) {
                defaultMcpCredentialFields()
            } else {
                emptyList()
            }
            // Credential connectors with an id record their fields under (Mcp, asset id, connector
            // id), which getConnectionRequirement reads back.
            if (authMode == ExtensionConnectionAuthMode.Credential && connectorId.isNotBlank()) {
                activeRequestAccountCache().connectionRequirements[
                    Triple(ExtensionKind.Mcp, assetId, connectorId),
                ] = ExtensionConnectionRequirement(connectorId, authMode, fields)
            }
            ExtensionConnector(
                id = connectorId,
                name = "MCP 连接",
                description = when (authMode) {
                    ExtensionConnectionAuthMode.OAuth -> "通过 OAuth 授权连接"
                    ExtensionConnectionAuthMode.Credential -> "填写连接凭证"
                    null -> "无需授权"
                },
                actionLabel = "MCP 连接器",
                authMode = authMode,
                connectable = connectorId.isNotBlank() && authMode != null,
                connectorType = ExtensionConnectorType.Mcp,
                credentialFields = fields,
                connected = connected,
                required = requiresAuth,
            )
        }
        // installed depends on the asset id that survived caching, and enabled mirrors the
        // connection state, not an enable switch.
        return ExtensionSummary(
            id = resolvedId,
            name = name.orEmpty().ifBlank { "-" },
            description = description.orEmpty(),
            provider = source.provider,
            iconUrl = iconUrl.orEmpty(),
            installed = normalizedAssetId != null,
            agentCount = boundAgentCount?.toInt()?.coerceAtLeast(0) ?: boundAgents.size,
            boundAgents = boundAgents,
            enabled = connected,
            mcpConnectionStatus = connectionStatus.toMcpConnectionStatus(),
            connectionRequired = needsConnection && requiresAuth,
            authorizationRequired = needsConnection && requiresAuth,
            marketplaceStatus = status,
            sourceLabel = source.label,
            connectors = listOfNotNull(connectorSummary),
            tools = enabledTools.orEmpty().map { ExtensionTool(it, "") },
            authMode = connector?.authType?.name.orEmpty(),
            runtimeLocation = runtimeKind?.name.orEmpty(),
            connectionMode = transport?.name.orEmpty(),
            entityId = identity.entityId.orEmpty(),
            assetId = normalizedAssetId.orEmpty(),
        )
    }

    // Loads binding state in batches of 100 agents; each batch must return exactly the requested agents.
    private suspend fun listPluginBindingAgentIds(
        pluginId: String,
        agentIds: List<String>,
    ): Set<String> {
        // An empty list makes no request.
        if (agentIds.isEmpty()) return emptySet()
        val boundAgentIds = LinkedHashSet<String>()
        // Duplicate ids are removed before batching, so each batch's requested set matches its
        // list exactly.
        agentIds.distinct().chunked(100).forEach { chunk ->
            val response = pluginApi.mGetAgentPluginBindings(
                PluginFrontMGetAgentPluginBindingsRequest(
                    pluginId = pluginId,
                    agentIds = chunk,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "插件 Agent 绑定状态加载失败")
            val data = checkNotNull(response.data) { "插件 Agent 绑定状态为空" }
            check(data.pluginId == pluginId) { "插件 Agent 绑定状态身份不一致" }
            val requestedIds = chunk.toSet()
            val returnedIds = LinkedHashSet<String>()
            data.results.orEmpty().forEach { result ->
                val returnedId = result.agentId.orEmpty().requireId("agent")
                // Every returned id must be one that was requested and appear only once.
                check(returnedId in requestedIds && returnedIds.add(returnedId)) {
                    "插件 Agent 绑定状态身份不一致"
                }
                if (result.isBound == true) boundAgentIds.add(returnedId)
            }
            // Every requested agent must come back, bound or not, so a partial answer fails
            // instead of reading as unbound.
            check(returnedIds == requestedIds) { "插件 Agent 绑定状态不完整" }
        }
        return boundAgentIds
    }

    // Loads the agents bound to an MCP asset: without ids in one request, otherwise in batches of
    // at most 100 ids whose results are concatenated in order.
    @Suppress("SpellCheckingInspection", "TooManyFunctions")

    private suspend fun listMcpAgents(
        assetId: String,
        clawIds: List<String>? = null,
    ): List<ExtensionAgent> {
        // Without ids the single request covers only its first page of 100.
        if (clawIds == null) {
            return listMcpAgentsRequest(assetId)
        }
        val out = mutableListOf<ExtensionAgent>()
        // Query the agents in batches of at most 100 ids.
        clawIds.chunked(100).forEach { chunk ->
            val part = listMcpAgentsRequest(assetId, chunk)
            out.addAll(part)
        }
        return out
    }

    // Turns a connector's credential config into form fields: only fields located in a header or
    // query with a non-blank key are kept, the first occurrence of each trimmed key wins, and
    // every field is marked required.
    private fun ProductCommonConnectorCredentialConfig?.toExtensionCredentialFields(): List<ExtensionCredentialField> {
        val unique = linkedSetOf<String>()
        return (this?.fields.orEmpty())
            .mapNotNull { field ->
                val key = field.fieldKey?.trim().orEmpty()
                // For example " api_key " in a header and a second api_key in the query give one
                // field, api_key.
                if (key.isEmpty() || !unique.add(key) || field.location !in
                    setOf(
                        ProductCommonConnectorCredentialFieldLocation.Header,
                        ProductCommonConnectorCredentialFieldLocation.Query,
                    )
                ) {
                    return@mapNotNull null
                }
                // The label falls back to the key, and the placeholder is built from the label.
                val label = field.fieldShowName?.trim().orEmpty().ifBlank { key }
                val tips = field.tips
                val value = tips?.value?.trim().orEmpty()
                val helpType = if (tips?.valueType == ProductCommonProductShowInfoValueType.Link) ExtensionCredentialFieldHelpType.Link else ExtensionCredentialFieldHelpType.Text
                // The help URL is taken only for link-type tips and only when the tip text is
                // non-empty.
                val helpUrl = if (helpType == ExtensionCredentialFieldHelpType.Link) tips?.url?.trim().orEmpty() else ""
                ExtensionCredentialField(
                    key = key,
                    label = label,
                    placeholder = "输入 $label",
                    required = true,
                    helpText = value.ifEmpty { "" },
                    // A help link is only shown together with a help text.
                    helpUrl = helpUrl.takeIf { value.isNotEmpty() }.orEmpty(),
                    helpType = helpType,
                )
            }
    }

    // Adds a plugin to an agent or removes it. Removal is one call without read-back; a plugin
    // without product id uses the my-plugin install path; store plugins are added with a source
    // string by scope and confirmed by a binding read-back.
    private suspend fun mutatePluginBinding(
        pluginId: String,
        productId: String?,
        scope: ExtensionScope,
        agentId: String,
        bound: Boolean,
    ) {
        // Removal succeeds as soon as the server reports success.
        if (!bound) {
            val result = pluginApi.removePluginFromAgent(
                PluginRemovePluginFromAgentRequest(agentId = agentId, pluginId = pluginId)
            ).getOrThrow()
            ensureSuccess(result.code, result.msg, "插件从 Agent 移除失败")
            return
        }
        // Without a product id the plugin is treated as one of the user's own.
        if (productId == null) {
            installMyPluginToAgent(pluginId = pluginId, agentId = agentId)
            return
        }
        // Already bound: nothing to do.
        if (listPluginBindingAgentIds(pluginId, listOf(agentId)).contains(agentId)) {
            return
        }
        // The source string tells the server which store the plugin comes from.
        val storeType = when (scope) {
            ExtensionScope.Team -> "enterprise_store"
            ExtensionScope.Market -> "official_store"
            ExtensionScope.Mine -> "my_plugins"
        }
        val result = pluginApi.addPluginsToAgent(
            PluginAddPluginsToAgentRequest(
                agentId = agentId,
                items = listOf(PluginPluginAddItem(pluginId = pluginId, source = storeType)),
                scene = "space_mobile_extension",
            )
        ).getOrThrow()
        ensureSuccess(result.code, result.msg, "插件添加到 Agent 失败")
        // The server must report exactly one added plugin, for this agent and this plugin.
        val addedPlugin = result.data.orEmpty().singleOrNull()
                ?: error("插件添加结果为空或数量异常")
        if (addedPlugin.agentId != agentId || addedPlugin.pluginId != pluginId) {
            error("插件添加结果身份不一致")
        }
        // The add counts only when the binding lookup then shows the agent as bound.
        val confirmed = listPluginBindingAgentIds(pluginId, listOf(agentId)).contains(agentId)
        if (!confirmed) {
            error("插件添加结果未确认，请稍后重试")
        }
    }

    // Adds one of the user's own plugins to an agent using ids the runtime accepts: the builtin
    // prefix is removed and both ids must parse as whole numbers.
    private suspend fun installMyPluginToAgent(pluginId: String, agentId: String) {
        // For example "builtin:42" becomes "42", while "abc" fails.
        val runtimePluginId = toRuntimePluginId(pluginId).requireNumericId("插件")
        val runtimeAgentId = agentId.requireNumericId("Agent")
        val agentInstaller = myPluginAgentInstaller
        // The injected installer replaces the API call, and no read-back follows on that path.
        if (agentInstaller != null) {
            agentInstaller(runtimeAgentId, runtimePluginId)
            return
        }
        // Unlike the store path, no scene is sent and the response data is not checked; only the
        // binding read-back confirms the add.
        val result = pluginApi.addPluginsToAgent(
            PluginAddPluginsToAgentRequest(
                agentId = runtimeAgentId,
                items = listOf(
                    PluginPluginAddItem(
                        pluginId = runtimePluginId,
                        source = "my_plugins",
                    )
                ),
            )
        ).getOrThrow()
        ensureSuccess(result.code, result.msg, "插件添加到 Agent 失败")
        val confirmed = listPluginBindingAgentIds(runtimePluginId, listOf(runtimeAgentId))
            .contains(runtimeAgentId)
        if (!confirmed) {
            error("插件添加结果未确认，请稍后重试")
        }
    }

    // Verifies installed extensions, lists the user's plugins and MCP assets, matches them against
    // search queries, maps market products to summaries, and reads connector string values.

    private suspend fun verifyInstalled(
        kind: ExtensionKind,
        identity: ExtensionIdentity,
        knownMcpAssetIds: Set<String>? = null,
    ) {
        // Confirms that an install is visible and caches what was found: a plugin must appear in
        // the user's list under its entity id, and an MCP must produce a new asset.
        when (kind) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> {
                val pluginId = identity.entityId ?: throw IllegalStateException("插件实体 ID 缺失")
                val summary = findMyPlugin(pluginId) ?: throw IllegalStateException("插件安装读回缺失")
                val source = summary.source.toPluginExtensionSource()
                cacheIdentity(
                    ExtensionKind.Plugin,
                    ExtensionIdentity(
                        productId = source.productId,
                        entityId = pluginId,
                        scope = source.scope,
                        marketplaceStatus = source.marketplaceStatus,
                    ),
                )
            }
            // No agent id is passed, so the MCP check needs a snapshot and exactly one new asset;
            // with no snapshot, or several new assets, it fails.
            ExtensionKind.Mcp, ExtensionKind.Tool -> readBackMcpAsset(identity, null, knownMcpAssetIds)
                ?: throw IllegalStateException("MCP 安装读回缺失")
        }
    }

    // Collects the asset ids the user already has for this identity's template, matching the
    // template id against the entity id (named productId here). It returns null when there is no
    // entity id or when listing fails for any reason other than cancellation, and the read-back
    // then falls back to matching by agent.
    private suspend fun snapshotMcpAssetIds(identity: ExtensionIdentity): Set<String>? {
        val productId = identity.entityId.normalizedIdentityValue() ?: return null
        return try {
            listAllMyMcp().asSequence()
                .filter { it.templateId.normalizedIdentityValue() == productId }
                .mapNotNull { it.assetId.normalizedIdentityValue() }
                .toSet()
        } catch (cause: CancellationException) {
            throw cause
        } catch (error: Throwable) {
            null
        }
    }

    // Loads all of the user's plugins with cursor paging, 50 per page; nextCursor ends the loop or
    // throws on a missing or repeated cursor.
    private suspend fun listAllMyPlugins(): List<PluginPluginSummary> {
        val result = mutableListOf<PluginPluginSummary>()
        var cursor: String? = null
        val seen = mutableSetOf<String>()
        do {
            val response = pluginApi.listMyPlugins(
                PluginListMyPluginsRequest(
                    cursor = cursor,
                    limit = 50.0,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "我的插件加载失败")
            val data = response.data ?: throw IllegalStateException("我的插件列表为空")
            result += data.items.orEmpty()
            cursor = nextCursor(
                hasMore = data.hasMore == true,
                raw = data.nextCursor,
                current = cursor,
                seen = seen,
            )
        } while (cursor != null)
        return result
    }

    // Case-insensitive substring match on the display name (with the same fallbacks as the
    // summary) and the description; a blank query matches everything.
    private fun PluginPluginSummary.matchesMinePluginQuery(query: String): Boolean {
        val term = query.trim().lowercase()
        if (term.isEmpty()) return true
        // Name and description are joined by a newline, so a term cannot match across the two.
        val haystack = "${displayName.orEmpty().trim().ifBlank { manifestName.orEmpty().trim() }.ifBlank { "未命名插件" }}\n${description.orEmpty().trim()}"
            .lowercase()
        return haystack.contains(term)
    }

    // Same matching for MCPs, on the name (a dash when blank) and the description.
    private fun McpUserUserMcp.matchesMineMcpQuery(query: String): Boolean {
        val term = query.trim().lowercase()
        if (term.isEmpty()) return true
        val haystack = "${name.orEmpty().trim().ifBlank { "-" }}\n${description.orEmpty().trim()}".lowercase()
        return haystack.contains(term)
    }

    // Loads all of the user's MCPs, 50 per page, stopping at a short page or once the reported
    // total is reached; for example 130 records stop after page 3, whose 30 rows are fewer than
    // 50.
    private suspend fun listAllMyMcp(): List<McpUserUserMcp> {
        val result = mutableListOf<McpUserUserMcp>()
        var page = 1
        do {
            val response = mcpApi.listUserMcp(
                McpUserListUserMcpRequest(
                    page = page.toDouble(),
                    pageSize = 50.0,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "我的 MCP 加载失败")
            val data = response.data.orEmpty()
            result += data
            val total = response.total?.toInt()
            // Without a total the loop relies on the short page; an exactly full last page costs
            // one more request, which returns no rows.
            if (data.size < 50 || total != null && result.size >= total) break
            page++
        } while (page < 101)
        // Leaving the loop because the page counter reached 101 means 100 full pages were read
        // without an end, and that fails.
        return result.takeIf { page < 101 } ?: throw IllegalStateException("MCP 分页超过安全上限")
    }

    // Returns null for a product without meta info or with a blank id, letting list callers skip
    // it; limitedFree is true when the op tags contain LimitedFree.
    private suspend fun PublicApiProductInfo.toMarketSummary(
        kind: ExtensionKind,
        scope: ExtensionScope,
    ): ExtensionSummary? {
        val meta = metaInfo ?: return null
        val productId = meta.id?.takeIf { it.isNotBlank() } ?: return null
        return meta.toSummary(kind, scope, productId, extensionPluginExtra, mcpExtra, benefitLimits.orEmpty(), productOpTag?.tags.orEmpty().contains(ProductCommonOpTagType.LimitedFree))
    }

    // Used for custom-auth MCP connectors that configure no fields: one required, secret token
    // field.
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
            ProductCommonExtensionPluginConnectorType.MCP -> ExtensionConnectorType.Mcp
            ProductCommonExtensionPluginConnectorType.CLI -> ExtensionConnectorType.Cli
            else -> ExtensionConnectorType.Unknown
        }

    private fun ProductCommonCredentialAuthType?.toExtensionConnectionAuthMode(): ExtensionConnectionAuthMode? =
        when (this) {
            ProductCommonCredentialAuthType.OAuth -> ExtensionConnectionAuthMode.OAuth
            ProductCommonCredentialAuthType.Custom -> ExtensionConnectionAuthMode.Credential
            else -> null
        }

    // The server's label wins when non-blank; otherwise one specific benefit type has a fixed
    // label and all others get an empty label, which makes the caller drop the limit.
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
            ConnectorConnectorType.MCP -> ExtensionConnectorType.Mcp
            ConnectorConnectorType.CLI -> ExtensionConnectorType.Cli
            else -> ExtensionConnectorType.Unknown
        }

    // Reads a plugin's source: official_store or public means the public store and enterprise or
    // enterprise_store means the enterprise store, compared after trimming and lower-casing. Any
    // other value, including none, is treated as the user's own plugin with no product id and
    // Unknown status.
    private fun PluginPluginSource?.toPluginExtensionSource(): PluginExtensionSource {
        val sourceType = this?.sourceType?.trim()?.lowercase()
        val extensionPluginId = this?.marketplace?.productId?.trim()?.takeIf { it.isNotEmpty() }
        val marketplaceStatus = this?.marketplace?.status.toExtensionMarketplaceStatus()
        // The matched source type is kept as the provider string.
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
        // A blank or missing source type becomes "custom".
        return PluginExtensionSource(
            null,
            ExtensionScope.Mine,
            sourceType?.takeIf { it.isNotBlank() } ?: "custom",
            "我创建的",
            ExtensionMarketplaceStatus.Unknown,
        )
    }

    // Uses the first non-blank icon among the regular, medium and original URLs, or empty.
    private fun PublicApiProductMetaInfo.resolvedIconUrl(): String =
        iconUrl?.takeIf { it.isNotBlank() }
            ?: mediumIconUrl?.takeIf { it.isNotBlank() }
            ?: originIconUrl?.takeIf { it.isNotBlank() }
            ?: ""

    // Compared after trimming and lower-casing, so " Listed" counts as listed.
    private fun String?.toExtensionMarketplaceStatus(): ExtensionMarketplaceStatus =
        when (this?.trim()?.lowercase()) {
            "listed" -> ExtensionMarketplaceStatus.Listed
            "unlisted" -> ExtensionMarketplaceStatus.Unlisted
            else -> ExtensionMarketplaceStatus.Unknown
        }

    // Null and all other statuses give Unknown.
    private fun ProductCommonProductStatus?.toExtensionMarketplaceStatus(): ExtensionMarketplaceStatus =
        when (this) {
            ProductCommonProductStatus.Listed ->
                ExtensionMarketplaceStatus.Listed
            // A banned product is reported as unlisted.
            ProductCommonProductStatus.Unlisted,
            ProductCommonProductStatus.Banned,
            -> ExtensionMarketplaceStatus.Unlisted
            else -> ExtensionMarketplaceStatus.Unknown
        }

    // A missing source type is treated like a custom MCP in Mine scope.
    private fun McpUserSourceType?.toExtensionSource(): ExtensionSource =
        when (this) {
            McpUserSourceType.OfficialStore -> ExtensionSource(
                ExtensionScope.Market,
                provider = "official_store",
                label = "MCP 商店",
            )
            McpUserSourceType.EnterpriseStore -> ExtensionSource(
                ExtensionScope.Team,
                provider = "enterprise_store",
                label = "企业商店",
            )
            McpUserSourceType.Custom, null -> ExtensionSource(
                ExtensionScope.Mine,
                provider = "custom",
                label = "自定义 MCP",
            )
        }

    // Team scope uses the enterprise entity types, other scopes the public ones; Workflow follows
    // Plugin and Tool follows Mcp.
    private fun ExtensionKind.entityType(scope: ExtensionScope): ProductCommonProductEntityType =
        when (this) {
            ExtensionKind.Plugin, ExtensionKind.Workflow -> if (scope == ExtensionScope.Team) {
                ProductCommonProductEntityType.EnterpriseExtensionPlugin
            } else {
                ProductCommonProductEntityType.ExtensionPlugin
            }
            ExtensionKind.Mcp, ExtensionKind.Tool -> if (scope == ExtensionScope.Team) {
                ProductCommonProductEntityType.EnterpriseMCP
            } else {
                ProductCommonProductEntityType.MCP
            }
        }

    // Category calls exist only for the Plugin kind in Market scope.
    private fun requirePublicPluginCategoryCatalog(kind: ExtensionKind, scope: ExtensionScope) {
        if (kind != ExtensionKind.Plugin || scope != ExtensionScope.Market) {
            throw unavailable(
                code = "EXTENSION_CATEGORY_CATALOG_UNAVAILABLE",
                message = "仅公开插件商店支持分类加载",
            )
        }
    }

    // Builds the vault target for credentials: the extension's entity id (plugin id or MCP
    // template id) is required, the target type is the kind name in lower case, for example "mcp",
    // and the add source follows the scope, with none for Mine.
    internal suspend fun connectionTarget(kind: ExtensionKind, id: String): VaultCredentialTarget {
        val identity = requireIdentity(kind, id)
        val extensionId = requireId(
            identity.entityId ?: "",
            if (kind == ExtensionKind.Plugin) "plugin" else "MCP template",
        )
        // An identity with no entity id fails above, so the target always names a concrete
        // extension.
        return VaultCredentialTarget(
            targetType = kind.name.lowercase(),
            targetId = extensionId,
            addSource = when (identity.scope) {
                ExtensionScope.Team -> "enterprise_store"
                ExtensionScope.Market -> "official_store"
                ExtensionScope.Mine -> null
            },
        )
    }

    private fun requireHttpsUrl(url: String): String {
        val value = url.trim()
        if (!value.startsWith("https://") || value.contains("@")) error("OAuth 授权地址无效")
        return value
    }

    // Advances cursor paging and guards its loops: no more pages gives null, while a blank cursor
    // with more pages, or a cursor equal to the current one or already seen, throws.
    private fun nextCursor(
        hasMore: Boolean,
        raw: String?,
        current: String?,
        seen: MutableSet<String>,
    ): String? {
        // The seen set belongs to one paging loop, so a cursor repeated several pages later is
        // caught as well.
        if (!hasMore) return null
        val next = raw?.trim()?.takeIf { it.isNotEmpty() } ?: error("分页游标缺失")
        // Set.add returning false means the cursor was used before.
        if (next == current || !seen.add(next)) error("分页游标未前进")
        return next
    }

    // Trims the id and fails with the label in the message when it is blank.
    internal fun requireId(id: String, label: String): String =
        id.trim().takeIf { it.isNotEmpty() } ?: error("$label ID 缺失")

    @JvmName("requireIdOf")
    internal fun String.requireId(label: String): String = requireId(this, label)

    // A blank agent id means no agent; a non-blank one must be numeric, so "12a" throws while "12"
    // passes.
    private fun String?.toOptionalAgentId(): String? {
        val value = this?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return requireNumericId(value, "Agent")
    }

    // Checks with toLongOrNull and does not trim, so "-5" passes while " 5" fails.
    private fun requireNumericId(value: String, label: String): String =
        value.takeIf { it.toLongOrNull() != null } ?: error("${label}信息异常")

    @JvmName("requireNumericIdOf")
    private fun String.requireNumericId(label: String): String = requireNumericId(this, label)

    // Only a leading "builtin:" is removed, so "builtin:42" becomes "42".
    private fun toRuntimePluginId(id: String): String = id.removePrefix("builtin:")

    // Only code 0 counts as success. A failure uses the server message when non-blank, otherwise
    // the fallback with the code appended in parentheses, such as code 4001.0 giving the fallback
    // followed by (4001), or a fixed note when the code is missing.
    internal fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        if (code == 0.0) return
        val status = code?.let { "（${it.toLong()}）" } ?: "（缺少 code）"
        error(message?.takeIf { it.isNotBlank() } ?: "$fallback$status")
    }

    private fun unavailable(code: String, message: String): ExtensionCapabilityUnavailableException =
        ExtensionCapabilityUnavailableException(code, message)

    // Converts a count from the wire to Int: null gives 0 and 3.0 gives 3, while 2.5, -1 or values
    // above Int.MAX_VALUE throw IllegalArgumentException.
    private fun Double?.toCapabilityCount(): Int {
        if (this == null) return 0
        require(isFinite() && this >= 0 && this % 1.0 == 0.0 && this <= Int.MAX_VALUE.toDouble()) {
            "插件能力数量无效"
        }
        return toInt()
    }

    // Runs the block with the currently active account cache in its context; cancellation is rethrown.
    private suspend fun <Value> extensionResult(block: suspend () -> Value): Result<Value> {
        // The cache is read before the block runs, so a switch during the block makes the next
        // account check throw and the call returns a failure.
        val cache = activeAccountCache.value
        return try {
            // Non-cancellation throwables from the block, including failed requires and checks,
            // become Result.failure.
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

    // Per-account cache of resolved identities, connection requirements and OAuth state.
    class AccountCache(
        val revision: Long,
        val generation: Long,
        val identities: MutableMap<ExtensionIdentityKey, ExtensionIdentity> = mutableMapOf(),
        val removedIdentityKeys: MutableSet<ExtensionIdentityKey> = mutableSetOf(),
        val connectionRequirements: MutableMap<Triple<ExtensionKind, String, String?>, ExtensionConnectionRequirement> =
            mutableMapOf(),
        val oauthContexts: MutableMap<String, OAuthContext> = mutableMapOf(),
    )

    // productId is the market product id, entityId the plugin entity id or MCP template id, and
    // assetId the account's MCP asset id; for MCP, installed follows the presence of assetId.
    data class ExtensionIdentity(
        val productId: String? = null,
        val entityId: String? = null,
        val assetId: String? = null,
        val scope: ExtensionScope,
        val installed: Boolean = false,
        val marketplaceStatus: ExtensionMarketplaceStatus = ExtensionMarketplaceStatus.Unknown,
    )

    // scope is null for MCP asset keys, which belong to the account rather than to a store.
    data class ExtensionIdentityKey(
        val kind: ExtensionKind,
        val type: ExtensionIdentityAliasType,
        val id: String,
        val scope: ExtensionScope?,
    )

    // Scope, provider string and label derived from an MCP's source type.
    data class ExtensionSource(
        val scope: ExtensionScope,
        val provider: String,
        val label: String,
    )

    // State of one OAuth authorization, stored under its credential id: the issued URLs and
    // started phases stop polling from handing out the same URL or starting the same phase twice.
    data class OAuthContext(
        val connectorId: String,
        val target: VaultCredentialTarget,
        val authorizationAttemptId: String?,
        val issuedAuthorizationUrls: Set<String>,
        val startedPhases: Set<String>,
    )

    // Product id, scope, provider string, label and marketplace status derived from a plugin's
    // source; productId is null for the user's own plugins.
    data class PluginExtensionSource(
        val productId: String?,
        val scope: ExtensionScope,
        val provider: String,
        val label: String,
        val marketplaceStatus: ExtensionMarketplaceStatus,
    )
}

/**
 * Reads a string field of a JSON object, giving empty for a missing or non-string value.
 */
private fun Map<String, BamValue>.toExtensionConnectorsStringValue(key: String): String =
    (get(key) as? BamValue.StringValue)?.value.orEmpty()
