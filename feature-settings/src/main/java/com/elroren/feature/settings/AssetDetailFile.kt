/*
 * Value for one file entry; volcVid and sizeBytes may be omitted, defaulting to empty and zero.
 */
package com.elroren.feature.settings

data class AssetDetailFile(
    val name: String,
    val url: String,
    val uri: String,
    val volcVid: String = "",
    val sizeBytes: Long = 0,
)
