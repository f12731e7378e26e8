/*
 * Bundles the type, id, source and mutation token for asset detail navigation.
 */
package com.elroren.launcher

data class CozeAssetDetailRouteArgs(
    val type: String,
    val assetId: String,
    val source: String,
    val mutationToken: String,
)
