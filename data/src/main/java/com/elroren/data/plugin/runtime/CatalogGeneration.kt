/*
 * Tags an account and an optional organization with a generation number.
 */
package com.elroren.data.plugin.runtime

internal data class CatalogGeneration(
    val accountId: String,
    val organizationId: String?,
    val generation: Long,
)
