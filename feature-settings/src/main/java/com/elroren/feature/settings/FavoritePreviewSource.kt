/*
 * Pairs a file's URI and URL with the isClaw flag.
 */
package com.elroren.feature.settings

internal data class FavoritePreviewSource(
    val fileUri: String,
    val fileUrl: String,
    val isClaw: Boolean,
)
