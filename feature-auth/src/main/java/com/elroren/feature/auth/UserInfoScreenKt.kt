package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.auth.UserInfo

private const val UserInfoJobMinimumLoadingMillis = 300L

/**
 * Optional host-provided icons for the user info screen.
 */
internal val LocalAuthUserInfoIcons = staticCompositionLocalOf { AuthUserInfoIcons() }

@Composable
private fun AvatarEditorEntry(
    info: UserInfo,
    loadRemoteImageAsync: AsyncImageLoader,
    isUpdatingAvatar: Boolean,
    avatarEditPresentation: UserAvatarEditPresentation,
    onEditAvatar: (() -> Unit)?,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (onEditAvatar == null) {
                    Modifier
                } else {
                    Modifier.userInfoClickable(
                        surfaceColor = getUserInfoPressedBackground(),
                        onClick = onEditAvatar,
                    )
                },
            )
            .padding(vertical = UserInfoSpacing.s6),
        contentAlignment = Alignment.Center,
    ) {
        Box(modifier = Modifier.size(80.dp)) {
            UserAvatar(
                name = info.name,
                avatarUrl = info.avatarUrl,
                loadRemoteImageAsync = loadRemoteImageAsync,
                modifier = Modifier.fillMaxSize(),
            )
            // The badge shows for every presentation except Unavailable, even when onEditAvatar is
            // null and the row ignores taps.
            if (avatarEditPresentation != UserAvatarEditPresentation.Unavailable) {
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(24.dp),
                    shape = CircleShape,
                    color = getCardBackground(),
                    elevation = 1.dp,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        val localIcons = LocalAuthUserInfoIcons.current
                        // With no host edit icon, a one-character text label at 10sp takes its
                        // place in the same primary text color.
                        localIcons.edit?.invoke(Modifier.size(14.dp), getPrimaryText()) ?: androidx.compose.material3.Text(
                            text = "编",
                            color = getPrimaryText(),
                            fontSize = 10.sp,
                        )
                    }
                }
            }
            // Drawn last in the 80dp box, so while updating, the circular overlay covers both the
            // avatar and the edit badge.
            if (isUpdatingAvatar) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = getUserInfoPressedBackground(),
                            shape = CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = getPrimaryText(),
                        strokeWidth = 2.dp,
                    )
                }
            }
        }
    }
}

/**
 * With no start or end given, the gradient runs diagonally across the drawn bounds.
 */
private val UserAvatarFallbackBrush: Brush = Brush.linearGradient(
    colors = listOf(Color(0xFF00A35B), Color(0xFF00A9D6)),
)

private const val AnyDoorTapCountThreshold = 5

private const val AnyDoorTapTimeoutMillis = 3000L
