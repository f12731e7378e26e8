package com.elroren.feature.coding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// Renders the "created by <creator> at <date>" line with the creator's avatar.
@Composable
internal fun ProjectCreatorInfo(project: CodingProjectProfile) {
    val userAvatar = rememberCozeImagePainter(project.creatorAvatarUrl)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed words here, "在" and "创建" make one sentence around the creator and the date.
        // Each is its own Text so each part can take its own colour and weight. The Texts must
        // stay in this order.
        Text(
            text = "由",
            color = settingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.size(10.dp))
        // This 16dp circle clips the avatar image, and its palette colour is the background behind
        // the initial or icon.
        Surface(
            modifier = Modifier.size(16.dp),
            shape = CircleShape,
            color = cozeAvatarPaletteColor(2),
        ) {
            // A null painter falls back to the creator's initial or, failing that, a generic user
            // icon, so the circle is never empty.
            if (userAvatar != null) {
                Image(
                    painter = userAvatar,
                    contentDescription = project.creatorName,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    // A null initial means no letter can be shown, and the icon is drawn instead.
                    val avatarInitial = codingProjectProfileAvatarFallbackInitial(project.creatorName)
                    if (avatarInitial != null) {
                        Text(
                            text = avatarInitial,
                            color = settingsCardBackground,
                            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.SemiBold),
                        )
                    } else {
                        Icon(
                            imageVector = CozeIcons.userRound,
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = settingsCardBackground,
                        )
                    }
                }
            }
        }
        // The gap between the avatar and the name is smaller than the 10dp gaps around the avatar.
        Spacer(Modifier.size(CozeTokens.Spacing.s1))
        Text(
            text = project.creatorName,
            color = settingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(Modifier.size(10.dp))
        Text(
            text = "在",
            color = settingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.size(6.dp))
        Text(
            text = formatCodingProjectCreatedAt(project.createdAtMillis),
            color = settingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.size(6.dp))
        Text(
            text = "创建",
            color = settingsTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}

@Composable
private fun ProjectInviteEntryRow(
    onClick: () -> Unit,
    avatar: @Composable RowScope.() -> Unit,
) {
    // cozeClickable comes before padding, so the padded area also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        avatar()
    }
}
