package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ProjectProfileSimpleCard(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    // The whole surface is the click target, so a tap anywhere on the card calls onClick.
    Surface(
        modifier =
            Modifier
                .fillMaxWidth()
                .cozeClickable(
                    pressedBackground = settingsPressedBackground,
                    onClick = onClick,
                ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // A null contentDescription keeps screen readers from announcing the icon; the title
            // text is what gets read.
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = settingsPrimaryText)
            // weight(1f) gives the text column whatever width the icons leave, so the chevron
            // stays at the right edge however long the title is.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = settingsPrimaryText, style = CozeTokens.Typography.base16)
                // The description is capped at one line with an ellipsis, which keeps every card
                // in a list the same height.
                Text(
                    description,
                    color = settingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Icon(
                CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = settingsTertiaryText,
            )
        }
    }
}

@Composable
private fun ProjectProfilePinCard(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Unlike the simple card, this surface is not clickable; only the switch reacts to taps.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text("置顶对话", color = settingsPrimaryText, style = CozeTokens.Typography.base16)
                Spacer(modifier = Modifier.height(2.dp))
                Text("置顶到你当前的消息列表最上方", color = settingsMutedText, style = CozeTokens.Typography.sm14)
            }
            // The card keeps no state of its own; checked always comes from the caller.
            CozeSwitch(checked = checked, onCheckedChange = onCheckedChange)
        }
    }
}
