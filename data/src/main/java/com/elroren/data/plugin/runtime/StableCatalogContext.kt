/*
 * Identifies a catalog scope by account, optional organization, scope kind and optional scope ID.
 */
package com.elroren.data.plugin.runtime

internal data class StableCatalogContext(
    val accountId: String,
    val organizationId: String?,
    val scopeKind: String,
    val scopeId: String?,
)
