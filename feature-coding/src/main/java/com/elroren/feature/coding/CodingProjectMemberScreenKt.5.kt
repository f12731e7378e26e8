package com.elroren.feature.coding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ProjectMemberCenterState(content: @Composable ColumnScope.() -> Unit) {
    // spacedBy with CenterVertically keeps the s3 gap between children while centering the whole
    // group vertically in the full-size column.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

@Composable
private fun CandidateAvatar(candidate: CodingProjectMemberCandidate) {
    val avatar = rememberCozeImagePainter(imageUrl = candidate.avatarUrl)
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = CozeTokens.Palette.Base.muted,
        border = null,
        elevation = 0.dp,
    ) {
        // When the painter is null, the muted Surface color fills the circle behind the initial.
        if (avatar != null) {
            Image(
                painter = avatar,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
            )
        } else {
            // No avatar image: show the first letter of the candidate's name
            Box(contentAlignment = Alignment.Center) {
                // take(1) returns an empty string for an empty name, so the circle then shows only
                // the muted fill instead of failing.
                Text(
                    text = candidate.name.take(1),
                    color = settingsTertiaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

@Composable
private fun MemberAvatar(member: CodingProjectMember) {
    val avatar = rememberCozeImagePainter(imageUrl = member.avatarUrl)
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = CozeTokens.Palette.Brand.brand5,
        border = null,
        elevation = 0.dp,
    ) {
        // When the painter is null, the brand5 Surface color fills the 40.dp circle behind the
        // 20.dp icon.
        if (avatar != null) {
            Image(
                painter = avatar,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
            )
        } else {
            // No avatar image: show a generic user icon
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.user,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = settingsCardBackground,
                )
            }
        }
    }
}

@Composable
private fun MemberTag(text: String) {
    // The 999.dp radius is larger than half of any tag height, and Compose clamps corner size to
    // half the shorter side, so the tag is always drawn as a pill whatever the text length.
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = CozeTokens.Palette.Chromatic.Purple.purple1,
        elevation = 0.dp,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = CozeTokens.Palette.Chromatic.Purple.purple3,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
        )
    }
}
