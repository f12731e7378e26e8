package com.elroren.inputarea

/**
 * Names an asset by id and category, plus an optional file and a source.
 */
data class AssetDetailTarget(
    val id: String,
    val type: AssetCategory,
    val documentFile: AssetLibraryFile? = null,
    val source: String = "asset",
)
