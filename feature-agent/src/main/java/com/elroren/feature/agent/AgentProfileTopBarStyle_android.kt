/*
 * Sets the top bar title weight to Medium, which the diagnostic log reads.
 */
package com.elroren.feature.agent

import androidx.compose.ui.text.font.FontWeight

internal val AgentProfileTopBarTitleFontWeight = FontWeight.Medium
