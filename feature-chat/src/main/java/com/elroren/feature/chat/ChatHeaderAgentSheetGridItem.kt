/*
 * One entry in the agent sheet grid: its label, icon and state flags, accessibility text and click
 * action.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * onClick is a constructor property, so equals and hashCode also compare the lambda instance.
 */
internal data class ChatHeaderAgentSheetGridItem(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val iconUrl: String? = null,
    val iconUsesThemeTint: Boolean = false,
    val enabled: Boolean,
    val selected: Boolean,
    val showNoticeDot: Boolean,
    val accessibilityLabel: String,
    val onClick: () -> Unit,
)
