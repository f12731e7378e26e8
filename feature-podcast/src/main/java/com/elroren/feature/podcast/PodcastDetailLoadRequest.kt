/*
 * Bundles the identifiers and flags needed to load one podcast detail.
 */
package com.elroren.feature.podcast

/**
 * hasInlineContent is false unless the caller sets it.
 */
data class PodcastDetailLoadRequest(
    val fileUri: String,
    val fileUrl: String,
    val taskId: String,
    val isClaw: Boolean,
    val shareId: String,
    val hasInlineContent: Boolean = false,
)
