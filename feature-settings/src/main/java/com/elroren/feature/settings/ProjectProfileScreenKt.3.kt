package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeDefaultClawAvatar
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun RowScope.ProfileMoreAction(onClick: () -> Unit) {
    // The 48dp box gives the 24dp icon a larger touch target.
    Box(
        modifier = Modifier
            .size(48.dp)
            .cozeClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            CozeIcons.moreHorizontal,
            contentDescription = "更多",
            modifier = Modifier.size(24.dp),
            tint = SettingsPrimaryText,
        )
    }
}

@Composable
private fun ProjectProfileAvatar(
    project: ProjectProfileData,
    compact: Boolean = false,
) {
    // Badge sizes follow the avatar: 76dp with a 30dp badge in compact, 80dp with a 32dp badge
    // otherwise.
    val size = if (compact) 76.dp else 80.dp
    val singlePersonBadgeSize = if (compact) 30.dp else 32.dp
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (compact) Modifier
                else Modifier.padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s2)
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Non-compact wraps the 80dp circle in a 96dp box, leaving 8dp on each side, so the
        // bottom-end badge sits partly outside the circle. Compact uses the circle's own 76dp, so
        // the badge overlaps the circle's edge.
        Box(modifier = Modifier.size(if (compact) size else 96.dp), contentAlignment = Alignment.Center) {
            Surface(
                modifier = Modifier.size(size),
                shape = CircleShape,
                color = cozeAvatarPaletteColor(project.colorIndex),
                border = BorderStroke(1.dp, SettingsBorderColor),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = if (project.video) CozeIcons.clapperboard else CozeIcons.messageSquare,
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = SettingsSecondaryText,
                    )
                }
            }
            // The multi-user badge always wins. A single-user video project shows no badge at all.
            if (project.isMultiUser) {
                // Only the non-compact badge gets the extra 2dp shift toward the bottom-end
                // corner.
                Surface(
                    modifier = Modifier
                        .size(singlePersonBadgeSize)
                        .align(Alignment.BottomEnd)
                        .then(if (compact) Modifier else Modifier.offset(2.dp, 2.dp)),
                    shape = CircleShape,
                    color = SettingsSecondaryText,
                ) {
                    Icon(
                        CozeIcons.user,
                        contentDescription = "多人项目",
                        modifier = Modifier.size(14.dp),
                        tint = Color.White,
                    )
                }
            } else {
                if (!project.video) {
                    Surface(
                        modifier = Modifier
                            .size(singlePersonBadgeSize)
                            .align(Alignment.BottomEnd),
                        shape = CircleShape,
                        color = SettingsCardBackground,
                    ) {
                        // A blank URL, including whitespace only, shows the default avatar without
                        // trying a load. The trailing fallback covers URLs that fail to load.
                        if (project.clawAvatarUrl.isBlank()) {
                            CozeDefaultClawAvatar(modifier = Modifier.fillMaxSize())
                        } else {
                            CozeImage(
                                model = project.clawAvatarUrl,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            ) {
                                // Fallback shown when the avatar image cannot be displayed
                                CozeDefaultClawAvatar(modifier = Modifier.fillMaxSize())
                            }
                        }
                    }
                }
            }
        }
    }
}
