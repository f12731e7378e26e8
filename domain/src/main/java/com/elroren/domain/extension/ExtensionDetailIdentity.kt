/*
 * Pairs an entity id with an asset id; both are empty by default.
 */
package com.elroren.domain.extension

data class ExtensionDetailIdentity(
    val entityId: String = "",
    val assetId: String = "",
)
