/*
 * Describes one asset file; volcVid and sizeBytes default to empty and zero.
 */
package com.elroren.domain.asset

data class AssetFile(
    val name: String,
    val url: String,
    val uri: String,
    val volcVid: String = "",
    val sizeBytes: Long = 0L
)
