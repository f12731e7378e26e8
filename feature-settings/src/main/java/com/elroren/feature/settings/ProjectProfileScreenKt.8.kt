package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectJoinApply
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

private fun projectJoinApplyIgnored(joinApply: ProjectJoinApply, checked: Boolean) = Unit

@Composable
private fun ProjectProfileInfoCard(
    title: String,
    value: String,
    onClick: () -> Unit,
) {
    // The whole card is the click target, not only the chevron, and the pressed background covers
    // the rounded surface.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(pressedBackground = settingsPressedBackground(), onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground(),
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = settingsPrimaryText(),
                style = CozeTokens.Typography.base16,
            )
            // The title and value split the width left after the chevron and spacing in a 1 : 1.4
            // ratio, so 240dp becomes 100dp for the title and 140dp for the value. A long value is
            // cut to one line with an ellipsis rather than pushing the chevron out.
            Text(
                value,
                modifier = Modifier.weight(1.4f),
                color = settingsMutedText(),
                textAlign = TextAlign.End,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16,
            )
            // The chevron has no content description because the card's click already carries the
            // action.
            Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = settingsTertiaryText())
        }
    }
}

@Composable
private fun ProjectProfileDescriptionCard(description: String, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(pressedBackground = settingsPressedBackground(), onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground(),
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // Weight 1f takes all free space in the row, which keeps the chevron at the end
                // even though the row is arranged from the start.
                Text(
                    text = "项目描述",
                    modifier = Modifier.weight(1f),
                    color = settingsPrimaryText(),
                    style = CozeTokens.Typography.base16,
                )
                Icon(CozeIcons.chevronRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = settingsTertiaryText())
            }
            // A blank description drops both the spacer and the text, so the card shows only the
            // header row with no trailing gap.
            if (description.isNotBlank()) {
                Spacer(Modifier.height(CozeTokens.Spacing.s2))
                Text(
                    text = description,
                    color = settingsMutedText(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = CozeTokens.Typography.base16,
                )
            }
        }
    }
}

// Blank seeds share one fixed palette entry.
@Composable
private fun projectProfilePersonFallbackColor(seed: String): Color =
    cozeAvatarPaletteColor(cozeAvatarPaletteIndex(seed.ifBlank { "project-person" }))

@Composable
private fun ProjectProfileSectionTitle(title: String) {
    Text(
        title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = CozeTokens.Spacing.s1, top = CozeTokens.Spacing.s1),
        color = settingsTertiaryText(),
        style = CozeTokens.Typography.sm14,
    )
}
