package com.elroren.inputarea

/**
 * Pairs an AssetCreateCategory with a description string that callers may omit.
 */
data class AssetCreateConfiguration(
    val category: AssetCreateCategory,
    val description: String = "",
)
