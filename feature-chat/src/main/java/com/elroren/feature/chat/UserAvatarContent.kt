/*
 * Fills its enclosing Box with the bundled default user avatar image at the given size.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.elroren.ui.components.avatar.CozeAvatarResourceImage

import torletor.features_chat.generated.resources.Res
import torletor.features_chat.generated.resources.chat_default_user_avatar

@Composable
internal fun BoxScope.UserAvatarContent(avatarSize: Dp) {
    // As a BoxScope extension this can run only inside a Box; fillMaxSize stretches the image over
    // that Box, and avatarSize is passed through unchanged.
    CozeAvatarResourceImage(
        Res.drawable.chat_default_user_avatar,
        avatarSize,
        null,
        Modifier.fillMaxSize()
    )
}
