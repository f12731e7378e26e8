/*
 * Holds a result's display form: an annotated title, a plain summary and tag presentations.
 */
package com.elroren.feature.files

import androidx.compose.ui.text.AnnotatedString

internal data class FavoriteSearchResultPresentation(
    val title: AnnotatedString,
    val summary: String,
    val tags: List<FavoriteSearchTagPresentation>,
)
