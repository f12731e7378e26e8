/*
 * Holds a card's child, variant and per-side padding; a null side is left unspecified.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

data class ChatA2uiCardPresentation(
    val child: String,
    val variant: String,
    val paddingLeft: Dp? = null,
    val paddingRight: Dp? = null,
    val paddingTop: Dp? = null,
    val paddingBottom: Dp? = null,
)
