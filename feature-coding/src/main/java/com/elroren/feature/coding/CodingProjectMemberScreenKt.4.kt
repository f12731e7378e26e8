package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

// Empty-members message with an optional subtitle and an optional action button.
@Composable
private fun EmptyMemberState(
    title: String = "暂无成员",
    subtitle: String? = null,
    icon: ImageVector = CozeIcons.usersRound,
    iconInBox: Boolean = false,
    actionText: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.s6),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // The boxed variant puts the 28dp icon inside a 40dp rounded tile with the primary tint.
        // The bare variant keeps the same icon size but uses the lighter tertiary tint.
        if (iconInBox) {
            Surface(
                modifier = Modifier.size(40.dp),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = settingsSubtleBackground,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = settingsPrimaryText,
                        modifier = Modifier.size(28.dp),
                    )
                }
            }
        } else {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = settingsTertiaryText,
                modifier = Modifier.size(28.dp),
            )
        }
        Text(
            text = title,
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        // A null subtitle adds no child, so the column's s2 spacing applies only between the items
        // that are present.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = settingsMutedText,
                style = CozeTokens.Typography.sm14,
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s6),
                textAlign = TextAlign.Center,
            )
        }
        // The button appears only when both actionText and onAction are given. Either one alone
        // renders nothing, so callers must pass the pair together.
        if (actionText != null && onAction != null) {
            CozeButton(
                onClick = onAction,
                size = ButtonSize.Small,
            ) {
                CozeButtonText(text = actionText)
            }
        }
    }
}

// Selectable invite candidate row; it is not clickable while disabled.
@Composable
private fun InviteCandidateRow(
    candidate: CodingProjectMemberCandidate,
    selected: Boolean,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    // The padding comes before cozeClickable, so the horizontal s2 strips on each side fall
    // outside the click and indication area. While disabled, the row still shows the selected
    // state but ignores taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = CozeTokens.Spacing.s2)
            .cozeClickable(
                enabled = !disabled,
                onClick = onClick,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        SelectionCircle(checked = selected)
        CandidateAvatar(member = candidate)
        // weight(1f) gives the text column the width left after the circle and avatar, so long
        // text is truncated instead of pushing them aside.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // Both text lines are limited to one line with ellipsis so they fit inside the fixed
            // 64dp row height.
            Text(
                text = candidate.name,
                color = settingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = candidate.description,
                color = settingsMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
