/*
 * Builds catalog identity values from an account, an optional organization, a generation counter
 * and a scope. The scope decides the package source, the scope key and the stable context's kind
 * and id. The generation value leaves the scope out. storageKey joins account, organization and
 * scope key, each passed through keyPart.
 */
package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginRuntimePackageSource

internal data class NormalizedCatalogContext(
    val accountId: String,
    val organizationId: String?,
    val accountGeneration: Long,
    val scope: PluginCatalogScope
) {
    val source: PluginRuntimePackageSource
        get() = when (scope) {
            PluginCatalogScope.Account -> PluginRuntimePackageSource.ACCOUNT_CATALOG
            is PluginCatalogScope.Agent -> PluginRuntimePackageSource.AGENT_INSTALLATION
            is PluginCatalogScope.Project -> PluginRuntimePackageSource.PROJECT_INSTALLATION
        }

    /**
     * Example: a project scope with id p1 gives "project:p1"; account scope has no id part.
     */
    val scopeKey: String
        get() = when (val value = scope) {
            PluginCatalogScope.Account -> "account"
            is PluginCatalogScope.Agent -> "agent:${value.agentId}"
            is PluginCatalogScope.Project -> "project:${value.projectId}"
        }

    /**
     * Scope is not passed, so every scope of one account, organization and generation gets the
     * same inputs.
     */
    fun generation(): CatalogGeneration = CatalogGeneration(
        accountId = accountId,
        organizationId = organizationId,
        generation = accountGeneration
    )

    /**
     * Keeps kind and id apart rather than joined as in scopeKey; account scope has a null id.
     */
    fun stableContext(): StableCatalogContext = when (val value = scope) {
        PluginCatalogScope.Account -> StableCatalogContext(
            accountId = accountId,
            organizationId = organizationId,
            scopeKind = "account",
            scopeId = null
        )

        is PluginCatalogScope.Agent -> StableCatalogContext(
            accountId = accountId,
            organizationId = organizationId,
            scopeKind = "agent",
            scopeId = value.agentId
        )

        is PluginCatalogScope.Project -> StableCatalogContext(
            accountId = accountId,
            organizationId = organizationId,
            scopeKind = "project",
            scopeId = value.projectId
        )
    }

    /**
     * A null organization uses "personal" before keyPart, so an agent a1 key is built from
     * accountId, "personal" and "agent:a1".
     */
    fun storageKey(): String =
        "plugin-runtime-catalog:v1:${accountId.keyPart()}:${(organizationId ?: "personal").keyPart()}:${scopeKey.keyPart()}"
}
