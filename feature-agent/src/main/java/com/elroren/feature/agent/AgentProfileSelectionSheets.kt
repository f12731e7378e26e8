/*
 * Shows two bottom-sheet pickers for an agent profile: one for its permission mode and one for its
 * model. The permission sheet lists the profile's permission mode options as rows. It puts a check
 * icon on each row whose mode equals the profile's current mode, and disables all rows while
 * saving is true. The model sheet hands its work to ModelSelectBottomPanel: it converts the
 * AgentModelConfig into that panel's config and maps a picked panel option back to an
 * AgentModelOption before calling onSelect.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentModelOption
import com.elroren.domain.device.AgentPermissionModeOption
import com.elroren.inputarea.ModelSelectBottomPanel
import com.elroren.inputarea.ModelSelectTrackingHandlers
import com.elroren.inputarea.MultimodalModelSelectChange
import com.elroren.inputarea.MultimodalModelSelectConfig
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * The check mark comes only from profile.permissionMode, so after onSelect it moves only once the
 * caller passes an updated profile. While saving is true, taps are blocked but the sheet stays
 * open.
 */
@Composable
internal fun AgentPermissionModeSheet(
    icons: AgentProfileIcons,
    profile: AgentProfileData,
    saving: Boolean,
    onDismiss: () -> Unit,
    onSelect: (AgentPermissionModeOption) -> Unit,
) {
    // Swipe or scrim dismiss requests go straight to onDismiss, and the sheet stays up for as long
    // as the caller keeps composing it.
    CozeModalBottomSheet(onDismissRequest = onDismiss, containerColor = AgentProfilePageBackground) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(bottom = CozeTokens.Spacing.s6),
        ) {
            Text(
                text = "授权模式",
                color = AgentProfilePrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                modifier = Modifier.padding(bottom = CozeTokens.Spacing.s2),
            )
            Text(
                text = profile.name,
                color = AgentProfileMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(bottom = CozeTokens.Spacing.s3),
            )
            AgentProfileList {
                // Selection compares modes, so no row is checked if no option matches, and several
                // rows are checked if several options share the current mode.
                profile.permissionModeOptions.forEachIndexed { index, option ->
                    AgentPermissionModeOptionRow(
                        icons = icons,
                        option = option,
                        selected = option.mode == profile.permissionMode,
                        enabled = !saving,
                        onClick = { onSelect(option) },
                    )
                    // Dividers go only between rows: three options give dividers after indices 0
                    // and 1, two in all, and zero or one option gives none.
                    if (index < profile.permissionModeOptions.lastIndex) Divider(color = AgentProfileBorderColor)
                }
            }
        }
    }
}

@Composable
private fun AgentPermissionModeOptionRow(
    icons: AgentProfileIcons,
    option: AgentPermissionModeOption,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The clickable modifier comes before the padding, so the padded area is part of the touch
    // target and shows the pressed highlight.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(
                enabled = enabled,
                color = AgentProfilePressedBackground,
                onClick = onClick,
            )
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = 11.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted column takes the width the check icon leaves, so long labels are cut with
        // an ellipsis instead of pushing the icon off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = option.label,
                color = if (option.dangerous) AgentProfileDangerText else AgentProfilePrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = option.description,
                color = AgentProfileTertiaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 2.dp),
            )
        }
        // Unselected rows reserve no space for the icon, so their text column runs to the row's
        // edge.
        if (selected) {
            Icon(
                imageVector = icons.check,
                contentDescription = null,
                tint = AgentProfilePrimaryText,
                modifier = Modifier.size(18.dp),
            )
        }
    }
}

@Composable
fun AgentModelSheet(
    config: AgentModelConfig,
    multimodalConfig: MultimodalModelSelectConfig,
    saving: Boolean,
    onDismiss: () -> Unit,
    onSelect: (AgentModelOption) -> Unit,
    onMultimodalSelect: (MultimodalModelSelectChange) -> Unit,
    trackingHandlers: ModelSelectTrackingHandlers? = ModelSelectTrackingHandlers(),
) {
    // Visibility is fixed to true, so the panel shows for as long as the caller composes this
    // sheet.
    ModelSelectBottomPanel(
        visible = true,
        onDismiss = onDismiss,
        config = config.toAgentProfileModelSelectConfig(),
        // Selections are ignored while a save is in progress.
        onSelect = {
            if (!saving) {
                // The chosen panel option is mapped back through the same config that built the
                // panel's config, which keeps the two directions matched.
                onSelect(config.modelSelectOptionToDomain(it))
            }
        },
        multimodalConfig = multimodalConfig,
        onMultimodalSelect = {
            if (!saving) {
                onMultimodalSelect(it)
            }
        },
        trackingHandlers = trackingHandlers ?: ModelSelectTrackingHandlers(),
    )
}
