/*
 * Marker width in em units, plus two flags choosing body typography and text color.
 */
package com.elroren.feature.chat

data class ChatMarkdownListMarkerPresentation(
    val widthEm: Float,
    val usesBodyTypography: Boolean,
    val usesTextColor: Boolean,
)
