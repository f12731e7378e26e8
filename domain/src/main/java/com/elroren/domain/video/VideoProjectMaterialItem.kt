/*
 * Immutable record for one project material file, holding display text, file locations, quote
 * permission and optional category tags.
 */
package com.elroren.domain.video

/**
 * fileViewerUri defaults to the passed fileUri; covers default to empty strings and all three
 * categories to null.
 */
data class VideoProjectMaterialItem(
    val id: String,
    val name: String,
    val typeLabel: String,
    val sizeText: String,
    val updatedAt: String,
    val fileUri: String,
    val fileUrl: String,
    val fileViewerUri: String = fileUri,
    val canQuote: Boolean,
    val coverUri: String = "",
    val coverUrl: String = "",
    val tagCategory: VideoPersonalAssetTagCategory? = null,
    val typeCategory: VideoPersonalAssetTypeCategory? = null,
    val sourceCategory: VideoProjectMaterialSourceCategory? = null,
)
