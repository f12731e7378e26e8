/*
 * Holds the colors for an agent profile: background, content and button colors for a quota banner
 * and a reconnect banner, followed by one color for each of five agent states.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.Color

data class AgentProfileColors(
    val quotaBackground: Color,
    val quotaContent: Color,
    val quotaButton: Color,
    val quotaButtonText: Color,
    val quotaSecondaryButton: Color,
    val quotaSecondaryButtonText: Color,
    val quotaSecondaryButtonBorder: Color,
    val reconnectBackground: Color,
    val reconnectContent: Color,
    val reconnectButton: Color,
    val reconnectButtonText: Color,
    val offline: Color,
    val online: Color,
    val busy: Color,
    val starting: Color,
    val error: Color,
)
