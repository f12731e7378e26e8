/*
 * Holds what one status card needs: description text, its list of styled actions, and the card's
 * background and content colors.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.Color

data class AgentProfileStatusCardData(
    val description: String,
    val actions: List<AgentProfileStatusCardAction>,
    val background: Color,
    val contentColor: Color,
)
