package com.elroren.feature.coding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ProjectInviteRow(text: String, count: Int?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onClick)
            .padding(CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all leftover width, pushing the count and chevron to the end
        // edge.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16,
        )
        // A null count drops both the number and its spacer, so the chevron sits right after the
        // label; zero still shows as "0".
        if (count != null) {
            Text(
                text = count.toString(),
                color = settingsMutedText,
                style = CozeTokens.Typography.base16,
            )
            // Keeps a small gap between the count and the chevron.
            Spacer(modifier = Modifier.size(CozeTokens.Spacing.s1))
        }
        // The chevron is decorative, so it has no description; the label text carries the row's
        // meaning.
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = settingsMutedText,
        )
    }
}

@Composable
private fun ProjectProfileColumn(content: @Composable ColumnScope.() -> Unit) {
    // Order matters: fillMaxSize takes the viewport size before verticalScroll, and padding after
    // the scroll sits inside the scrolled content, so the edge padding scrolls with the items.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s4,
            ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

@Composable
private fun ProjectMemberAvatar(member: CodingProjectMember) {
    // The painter may be null, in which case the fallback below is drawn instead of an image.
    val painter = rememberCozeImagePainter(member.avatarUrl)
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = cozeAvatarPaletteColor(2),
    ) {
        if (painter != null) {
            // Crop fills the 40dp circle without distortion; the Surface's CircleShape clips the
            // corners.
            Image(
                painter = painter,
                contentDescription = member.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // No avatar image: show the name's initial, or a generic user icon
            Box(contentAlignment = Alignment.Center) {
                val initial = codingProjectProfileAvatarFallbackInitial(member.name)
                if (initial != null) {
                    Text(
                        text = initial,
                        color = settingsCardBackground,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold),
                    )
                } else {
                    Icon(
                        imageVector = CozeIcons.userRound,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = settingsCardBackground,
                    )
                }
            }
        }
    }
}
