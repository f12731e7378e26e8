/*
 * Groups the account, optional organization, account generation and catalog scope into one value.
 */
package com.elroren.domain.plugin.runtime

data class PluginCatalogContext(
    val accountId: String,
    val organizationId: String?,
    val accountGeneration: Long,
    val scope: PluginCatalogScope,
)
