/*
 * Holds an asset reference as an id and a name, both required.
 */
package com.elroren.inputarea

public data class AssetReferenceSegmentData(
    val assetId: String,
    val name: String,
)
