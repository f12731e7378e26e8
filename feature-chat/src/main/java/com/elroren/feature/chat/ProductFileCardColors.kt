/*
 * Groups the six Compose colors used to draw a file card and its cover.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color

data class ProductFileCardColors(
    val container: Color,
    val border: Color,
    val text: Color,
    val coverBackground: Color,
    val coverAccent: Color,
    val coverLine: Color,
)
