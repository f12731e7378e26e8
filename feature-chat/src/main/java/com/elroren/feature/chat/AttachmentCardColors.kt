/*
 * Holds six Compose colors for an attachment card's container, border, icon and text.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color

internal data class AttachmentCardColors(
    val container: Color,
    val border: Color,
    val iconContainer: Color,
    val icon: Color,
    val primaryText: Color,
    val secondaryText: Color,
)
