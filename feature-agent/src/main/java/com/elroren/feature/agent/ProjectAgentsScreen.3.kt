package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.AgentPermissionModeOption
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PermissionModeOptionRow(
    icons: ProjectAgentsIcons,
    option: AgentPermissionModeOption,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // cozeClickable comes before padding, so the vertical padding lies inside the touch area and
    // the whole row height responds to taps. Swapping the order would shrink the target to the
    // text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(enabled = enabled, onClick = onClick)
            .padding(vertical = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // weight(1f) gives the text all the width left after the check icon, so long labels
        // ellipsize instead of pushing the icon out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = option.label,
                color = if (option.dangerous) projectAgentsDangerText else projectAgentsPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = option.description,
                modifier = Modifier.padding(top = 2.dp),
                color = projectAgentsMutedText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.sm14,
            )
        }
        // No placeholder is kept when unselected, so the text column is a little wider on rows
        // without the check.
        if (selected) {
            Icon(
                imageVector = icons.check,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = projectAgentsPrimaryText,
            )
        }
    }
}

@Composable
private fun ProjectAgentEmpty(
    icons: ProjectAgentsIcons,
    title: String,
    actionText: String? = null,
    onActionClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(10.dp),
            color = projectAgentsSubtleBackground,
        ) {
            // The Box centres the 20dp icon inside the 40dp surface.
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icons.package2,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = projectAgentsPrimaryText,
                )
            }
        }
        Text(
            text = title,
            modifier = Modifier.padding(top = CozeTokens.Spacing.s4),
            color = projectAgentsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        // The action appears only when both the text and the callback are given. Passing only one
        // shows nothing.
        if (actionText != null && onActionClick != null) {
            // Padding comes before cozeClickable here, so the top spacing stays outside the
            // clickable area, unlike the option row.
            Text(
                text = actionText,
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.s2)
                    .cozeClickable(onClick = onActionClick),
                color = projectAgentsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}
