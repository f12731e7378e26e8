package com.elroren.feature.agent

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elroren.domain.device.ProjectAgent
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex
import com.elroren.ui.theme.CozeTheme

// A failed guide lookup hides the guide.
suspend fun resolveProjectAgentGuideVisibility(consumeGuide: suspend () -> Result<Boolean>): Boolean {
    // Only failures wrapped in Result hide the guide; a thrown exception still propagates.
    return consumeGuide().getOrDefault(false)
}

/**
 * Composable getters read the theme at each call, so colors follow theme changes.
 */
private val projectAgentsPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

private val projectAgentsCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

private val projectAgentsSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

private val projectAgentsBottomTipBackground: Color
    @Composable get() = MaterialTheme.colors.onPrimary

private val projectAgentsBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

private val projectAgentsPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

private val projectAgentsSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

private val projectAgentsMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text3

private val projectAgentsDangerText: Color
    @Composable get() = MaterialTheme.colors.error

fun projectAgentAvatarColorIndex(agentId: String): Int = cozeAvatarPaletteIndex(agentId)

/**
 * Positional arguments: two swapped fields of the same type would still compile, so this order
 * must track ProjectAgentItem's constructor.
 */
private fun ProjectAgent.toProjectAgentItem(): ProjectAgentItem = ProjectAgentItem(
    id,
    name,
    ownerName,
    avatarUrl,
    local,
    typeTitle,
    permissionModeOptions,
    permissionMode,
    supportsPermissionMode,
    enabled,
)

/**
 * Arguments are positional, so this order must follow ProjectAgent's constructor, not
 * ProjectAgentItem's. The passed enabled replaces the item's own flag.
 */
private fun ProjectAgentItem.toProjectAgent(enabled: Boolean): ProjectAgent = ProjectAgent(
    id,
    name,
    ownerName,
    avatarUrl,
    local,
    enabled,
    typeTitle,
    permissionMode,
    supportsPermissionMode,
    permissionModeOptions,
)
