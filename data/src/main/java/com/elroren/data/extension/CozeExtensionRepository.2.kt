package com.elroren.data.extension

import com.elroren.api.claw.McpUserUserMcp
import com.elroren.data.query.CozeQueryClient
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.MutableStateFlow

class CozeExtensionRepository(
    private val queryClient: CozeQueryClient,
    private val activeAccountCache: MutableStateFlow<AccountCache>,
) : ExtensionRepository {
    class AccountCacheContext(val cache: AccountCache) :
        AbstractCoroutineContextElement(Key) {
        companion object Key : CoroutineContext.Key<AccountCacheContext>
    }

    enum class ExtensionIdentityAliasType {
        Product,
        PluginEntity,
        McpAsset,
    }

    private suspend fun cacheIdentity(
        kind: ExtensionKind,
        identity: ExtensionIdentity,
        restoreRemoved: Boolean = false,
        linkMcpProductToAsset: Boolean = false,
        linkPluginMineSource: Boolean = false,
    ): ExtensionIdentity {
        val cache = activeRequestAccountCache()
        val identities = cache.identities
        val removedKeys = cache.removedIdentityKeys
        val normalizedIdentity = identity.copy(
            productId = identity.productId.normalizedIdentityValue(),
            entityId = identity.entityId.normalizedIdentityValue(),
            assetId = identity.assetId.normalizedIdentityValue(),
        )
        val relatedKeys = normalizedIdentity.identityKeys(kind, linkMcpProductToAsset)
        // Entries found under the related keys are merged in key order, with the first entry found
        // as the base.
        val merged = relatedKeys.mapNotNull { identities[it] }
            .fold<ExtensionIdentity, ExtensionIdentity?>(null) { acc, existing ->
                if (acc == null) existing else acc.mergeWith(kind, existing)
            }
        // With nothing cached, the normalized input alone decides the installed flag.
        val combined = merged?.mergeWith(kind, normalizedIdentity)
            ?: normalizedIdentity.withResolvedInstalled(kind)
        val entityId = combined.entityId.normalizedIdentityValue()
        // A plugin counts as installed when any cached plugin entry with the same entity id is
        // installed, even one stored under an unrelated key.
        val inheritedInstalled = kind == ExtensionKind.Plugin && entityId != null && identities.any { (entryKey, existing) ->
            entryKey.kind == ExtensionKind.Plugin &&
                existing.entityId.normalizedIdentityValue() == entityId &&
                existing.installed
        }
        val effectiveInstalled = combined.installed || inheritedInstalled
        var effective = combined.copy(installed = effectiveInstalled)
        val effectiveRelatedKeys = relatedKeys + effective.identityKeys(kind, linkMcpProductToAsset)
        // Keys under which the resolved identity is stored.
        val cachedKeys = if (kind == ExtensionKind.Plugin) {
            pluginRelatedIdentityKeys(effective) + effectiveRelatedKeys
        } else {
            effectiveRelatedKeys
        }
        val pluginEntityKey = entityId.takeIf { kind == ExtensionKind.Plugin }
            ?.let { ExtensionIdentityKey(ExtensionKind.Plugin, ExtensionIdentityAliasType.PluginEntity, it, null) }
        // Keys checked against (and restored from) the removed set.
        val effectiveKeys = when (kind) {
            ExtensionKind.Plugin -> pluginEntityIdentityKeys(entityId) + cachedKeys + listOfNotNull(pluginEntityKey)
            ExtensionKind.Mcp -> cachedKeys.filterTo(mutableSetOf()) { it.type == ExtensionIdentityAliasType.McpAsset }
        }
        // Checked before restoring, so a restore call still clears the removed keys but does not
        // apply the uninstall below.
        val recentlyDeleted = effectiveKeys.any { it in removedKeys }
        if (restoreRemoved) {
            removedKeys.removeAll(effectiveKeys)
        } else if (recentlyDeleted) {
            // A removed identity stays uninstalled; MCP identities also lose their asset link.
            effective = effective.copy(
                assetId = if (kind == ExtensionKind.Mcp) null else effective.assetId,
                installed = false,
            )
        }
        cachedKeys.forEach { identities[it] = effective }
        if (kind == ExtensionKind.Plugin && linkPluginMineSource && entityId != null) {
            // Also stores the identity under the Mine-scoped entity alias.
            identities[ExtensionIdentityKey(ExtensionKind.Plugin, ExtensionIdentityAliasType.PluginEntity, entityId, ExtensionScope.Mine)] = effective
        }
        // Copies the final installed flag to every plugin entry sharing this entity id, so no
        // alias of the same plugin reports a different state.
        if (kind == ExtensionKind.Plugin && entityId != null) {
            val installedCopy = effective.installed
            identities.entries
                .filter { (entryKey, existing) -> entryKey.kind == ExtensionKind.Plugin && existing.entityId.normalizedIdentityValue() == entityId }
                .forEach { it.setValue(it.value.copy(installed = installedCopy)) }
        }
        return effective
    }

    /**
     * Adds keys of cached plugin entries in the same scope that share the entity or product id; a
     * null id matches nothing.
     */
    private suspend fun pluginRelatedIdentityKeys(identity: ExtensionIdentity): Set<ExtensionIdentityKey> {
        val identities = activeRequestAccountCache().identities
        val entityId = identity.entityId.normalizedIdentityValue()
        val productId = identity.productId.normalizedIdentityValue()
        return buildSet {
            addAll(identity.identityKeys(ExtensionKind.Plugin))
            identities.forEach { (key, existing) ->
                if (key.kind != ExtensionKind.Plugin || existing.scope != identity.scope) return@forEach
                val sameEntity = entityId != null && existing.entityId.normalizedIdentityValue() == entityId
                val sameProduct = productId != null && existing.productId.normalizedIdentityValue() == productId
                if (sameEntity || sameProduct) add(key)
            }
        }
    }

    override fun resetForAccountSwitch(generation: Long) {
        require(generation >= 0L) { "Extension account generation must not be negative" }
        val old = activeAccountCache.value
        // A fresh cache object with a bumped revision makes the identity check in
        // ensureCurrentAccount fail for requests still holding the old cache.
        activeAccountCache.value = AccountCache(revision = old.revision + 1L, generation = generation)
        queryClient.clear()
    }

    private fun ensureCurrentAccount(cache: AccountCache) {
        // Compares references, not contents, so only the exact cache instance currently active
        // passes.
        check(activeAccountCache.value === cache) { "Extension account changed while request was in flight" }
    }

    /**
     * A request carrying an AccountCacheContext stays bound to the cache it started with;
     * otherwise the current cache is used.
     */
    private suspend fun requestAccountCache(): AccountCache =
        coroutineContext[AccountCacheContext.Key]?.cache ?: activeAccountCache.value

    private suspend fun activeRequestAccountCache(): AccountCache {
        val cache = requestAccountCache()
        ensureCurrentAccount(cache)
        return cache
    }

    private suspend fun findMyMcpByAsset(assetId: String): McpUserUserMcp? =
        listAllMyMcp().firstOrNull { it.assetId == assetId }

}
