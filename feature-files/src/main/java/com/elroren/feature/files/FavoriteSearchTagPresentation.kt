/*
 * Holds a tag's display text as a styled AnnotatedString, compared by value as a data class.
 */
package com.elroren.feature.files

data class FavoriteSearchTagPresentation(
    val text: androidx.compose.ui.text.AnnotatedString,
)
