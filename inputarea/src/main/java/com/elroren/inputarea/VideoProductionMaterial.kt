/*
 * Describes one production material; both categories are optional, the location strings default to
 * empty, and fileName falls back to name.
 */
package com.elroren.inputarea

data class VideoProductionMaterial(
    val materialId: String,
    val name: String,
    val tagCategory: AssetTagCategory? = null,
    val typeCategory: AssetResourceType? = null,
    val coverUrl: String = "",
    val fileUri: String = "",
    val fileUrl: String = "",
    val fileName: String = name
)
