/*
 * Pairs a preview tab's key with its display label, compared by value.
 */
package com.elroren.feature.settings

internal data class FavoritePreviewTabData(
    val key: String,
    val label: String,
)
