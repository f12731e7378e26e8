/*
 * Draws the avatar for a conversation row: private conversations show a remote image with the
 * kind's icon as fallback, while every other type shows that icon centered on a flat colored
 * background.
 */
package com.elroren.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationType

internal class HomeProjectAvatarContent(
    private val type: ConversationType,
    private val avatarUrl: String,
    private val fallbackColor: Color,
    private val kind: ConversationKind,
    private val icons: HomeIcons,
    private val avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    private val projectIconSize: Dp
) {
    @Composable
    operator fun invoke() {
        // Only the Private type uses avatarUrl; fallbackColor, the icon for the kind and the
        // injected avatarImage renderer are all passed through to RemoteAvatar.
        if (type == ConversationType.Private) {
            RemoteAvatar(
                avatarUrl = avatarUrl,
                contentDescription = "",
                fallbackColor = fallbackColor,
                fallbackIcon = icon(kind, icons),
                avatarImage = avatarImage
            )
        } else {
            // Every other type, including Project, ignores avatarUrl and fills the whole slot with
            // fallbackColor.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(fallbackColor),
                contentAlignment = Alignment.Center
            ) {
                // The icon is sized by projectIconSize rather than the slot and tinted
                // secondaryText; a null contentDescription marks it as decorative.
                Icon(
                    imageVector = icon(kind, icons),
                    contentDescription = null,
                    modifier = Modifier.size(projectIconSize),
                    tint = secondaryText
                )
            }
        }
    }
}
