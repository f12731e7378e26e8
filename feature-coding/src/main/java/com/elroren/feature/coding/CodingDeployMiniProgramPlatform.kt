/*
 * Pairs a mini program platform's display name with its URL.
 */
package com.elroren.feature.coding

internal data class CodingDeployMiniProgramPlatform(
    val name: String,
    val url: String,
)
