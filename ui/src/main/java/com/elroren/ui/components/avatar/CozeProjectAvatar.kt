/*
 * Draws a round project avatar. cozeProjectAvatarPresentation first turns the session id, avatar
 * type and multi-user flag into a presentation value. The composable then renders that value as a
 * filled Surface with a centred icon and an optional user badge. The background colour index comes
 * from the session id through cozeAvatarPaletteIndex, and the theme colour is used when there is
 * no index.
 */
package com.elroren.ui.components.avatar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
fun CozeProjectAvatar(
    sessionId: String,
    type: CozeProjectAvatarType,
    isMultiUser: Boolean,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    iconTint: Color = CozeTheme.colorScheme.text5,
) {
    val presentation = cozeProjectAvatarPresentation(
        sessionId = sessionId,
        type = type,
        isMultiUser = isMultiUser,
    )
    // The outer Box is sized to the avatar so the badge can align to its bottom-end corner while
    // the main Surface fills the whole box.
    Box(modifier = modifier.size(size)) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = presentation.shape,
            color = presentation.backgroundColorIndex?.let { cozeAvatarPaletteColor(it) }
                ?: CozeTheme.colorScheme.alphaBlack90,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The icon is 45% of the avatar size, so a 40dp avatar gets an 18dp icon.
                Icon(
                    imageVector = when (presentation.icon) {
                        CozeProjectAvatarIcon.MessageSquare -> CozeIcons.messageSquare
                        CozeProjectAvatarIcon.Clapperboard -> CozeIcons.clapperboard
                    },
                    contentDescription = null,
                    modifier = Modifier.size(size * 0.45f),
                    tint = iconTint,
                )
            }
        }
        if (presentation.showMultiUserBadge) {
            // The badge is 40% of the avatar size (16dp at 40dp), is offset 2dp right and down
            // past the corner, and has 8% inner padding (3.2dp).
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(x = 2.dp, y = 2.dp)
                    .size(size * 0.4f),
                shape = CircleShape,
                color = CozeTheme.colorScheme.text5,
                elevation = 1.dp,
            ) {
                Icon(
                    imageVector = CozeIcons.usersRound,
                    contentDescription = null,
                    modifier = Modifier.padding(size * 0.08f),
                    tint = MaterialTheme.colors.onPrimary,
                )
            }
        }
    }
}

fun cozeProjectAvatarPresentation(
    sessionId: String,
    type: CozeProjectAvatarType,
    isMultiUser: Boolean,
): CozeProjectAvatarPresentation {
    // An empty session id gets no palette color and falls back to the theme background.
    val backgroundColorIndex = sessionId.takeIf { it.isNotEmpty() }?.let { cozeProjectAvatarColorIndex(it) }
    // Agent and Project share the message icon and only Video gets the clapperboard; a new type
    // must be added to this when.
    val icon = when (type) {
        CozeProjectAvatarType.Agent,
        CozeProjectAvatarType.Project -> CozeProjectAvatarIcon.MessageSquare
        CozeProjectAvatarType.Video -> CozeProjectAvatarIcon.Clapperboard
    }
    return CozeProjectAvatarPresentation(
        backgroundColorIndex = backgroundColorIndex,
        icon = icon,
        showMultiUserBadge = isMultiUser,
        shape = CircleShape,
    )
}

/**
 * This passes straight through to cozeAvatarPaletteIndex; here it is only called with non-empty
 * ids.
 */
fun cozeProjectAvatarColorIndex(sessionId: String): Int = cozeAvatarPaletteIndex(sessionId)
