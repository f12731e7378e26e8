package com.elroren.data.extension

import com.elroren.api.coze_base_agent_extension.VaultCredentialTarget
import com.elroren.domain.extension.ExtensionConnectionRequirement
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.QueryPolicy
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CozeExtensionRepository : ExtensionRepository {

    private companion object {
        val AgentExtensionsQueryNamespace =
            DataQueryNamespace<List<ExtensionSummary>>("agent-extensions")
        val AgentExtensionsQueryPolicy = QueryPolicy(
            Duration.ZERO,
            30.toDuration(DurationUnit.MINUTES),
        )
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

    // Carries an AccountCache through the coroutine context.
    class AccountCacheContext(
        val cache: AccountCache,
    ) : AbstractCoroutineContextElement(Key) {
        /**
         * Naming the companion Key lets callers look up the element with
         * coroutineContext[AccountCacheContext], and a second AccountCacheContext added to a
         * context replaces the first.
         */
        companion object Key : CoroutineContext.Key<AccountCacheContext>
    }

    /**
     * Every id may be null; only scope is required.
     */
    data class ExtensionIdentity(
        val productId: String? = null,
        val entityId: String? = null,
        val assetId: String? = null,
        val scope: ExtensionScope,
        val installed: Boolean = false,
        val marketplaceStatus: ExtensionMarketplaceStatus = ExtensionMarketplaceStatus.Unknown,
    )

    enum class ExtensionIdentityAliasType {
        Product,
        PluginEntity,
        McpAsset,
    }

    /**
     * Equality covers all four fields, so a key with a null scope never matches the same id under
     * a concrete scope.
     */
    data class ExtensionIdentityKey(
        val kind: ExtensionKind,
        val type: ExtensionIdentityAliasType,
        val id: String,
        val scope: ExtensionScope?,
    )

    data class ExtensionSource(
        val scope: ExtensionScope,
        val provider: String,
        val label: String,
    )

    /**
     * The URL and phase sets are typed as read-only Set, so recording a new URL or phase means
     * storing a copy of the context in oauthContexts.
     */
    data class OAuthContext(
        val connectorId: String,
        val target: VaultCredentialTarget,
        val authorizationAttemptId: String?,
        val issuedAuthorizationUrls: Set<String>,
        val startedPhases: Set<String>,
    )

}
