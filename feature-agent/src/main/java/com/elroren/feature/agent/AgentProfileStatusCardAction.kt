/*
 * Styled form of an action presentation: label and action plus concrete background and text
 * colors, and a border that defaults to null.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color

data class AgentProfileStatusCardAction(
    val text: String,
    val action: AgentProfileStatusAction,
    val background: Color,
    val textColor: Color,
    val border: BorderStroke? = null,
)
