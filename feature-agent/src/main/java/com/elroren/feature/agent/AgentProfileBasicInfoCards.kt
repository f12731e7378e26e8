/*
 * Two composables draw tappable rounded cards for an agent profile's name and description. Each
 * wraps its content in a full-width Surface whose modifier chain adds a test tag, `cozeClickable`
 * with a button role, and semantics. The semantics come from the `agentProfile*Description`
 * helpers, so assistive tech reads one summary built from the value and `enabled`. Both cards take
 * the same `enabled` flag for the click handler and the semantics, and take `showChevron`
 * separately, so a chevron can appear on a card that cannot be tapped.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
fun AgentProfileNameCard(
    icons: AgentProfileIcons,
    name: String,
    enabled: Boolean,
    showChevron: Boolean,
    onClick: () -> Unit,
) {
    // The explicit `contentDescription` and `stateDescription` give the whole card one spoken
    // summary instead of leaving it to the child texts. The `enabled` value is passed both to
    // `cozeClickable` and to these helpers, so the tap behaviour and the announced state come from
    // the same flag.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("agent-profile-name-row")
            .cozeClickable(
                enabled = enabled,
                role = Role.Button,
                color = AgentProfilePressedBackground,
                onClick = onClick,
            )
            .semantics {
                contentDescription = agentProfileNameRowDescription(name = name, enabled = enabled)
                stateDescription = agentProfileEditStateDescription(enabled)
                // `disabled()` is added only when `enabled` is false, so an enabled card carries
                // no disabled flag at all rather than a false one.
                if (!enabled) {
                    disabled()
                }
            },
        color = AgentProfileCardBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label and the value both have `weight(1f)`, so they split the width left after
            // the chevron and gaps equally. `spacedBy` puts a gap between each pair of children,
            // giving two gaps with the chevron and one without. A long name is cut to one
            // ellipsized line inside its half.
            Text(
                text = "名称",
                style = CozeTokens.Typography.base16,
                color = AgentProfilePrimaryText,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = name,
                style = CozeTokens.Typography.base16,
                color = AgentProfileMutedText,
                textAlign = TextAlign.End,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // The chevron has a null content description, so screen readers skip it.
            if (showChevron) {
                Icon(
                    imageVector = icons.chevronRight,
                    contentDescription = null,
                    tint = AgentProfileTertiaryText,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}

/**
 * The layout differs from the name card: the heading and chevron share the top row, and the
 * description text sits below them instead of beside the label.
 */
@Composable
fun AgentProfileDescriptionCard(
    icons: AgentProfileIcons,
    description: String,
    enabled: Boolean,
    showChevron: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("agent-profile-description-row")
            .cozeClickable(
                enabled = enabled,
                role = Role.Button,
                color = AgentProfilePressedBackground,
                onClick = onClick,
            )
            .semantics {
                contentDescription = agentProfileDescriptionRowDescription(description = description, enabled = enabled)
                stateDescription = agentProfileEditStateDescription(enabled)
                if (!enabled) {
                    disabled()
                }
            },
        color = AgentProfileCardBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the heading has `weight(1f)`, which pushes the optional chevron to the trailing
            // edge.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "项目描述",
                    style = CozeTokens.Typography.base16,
                    color = AgentProfilePrimaryText,
                    modifier = Modifier.weight(1f),
                )
                if (showChevron) {
                    Icon(
                        imageVector = icons.chevronRight,
                        contentDescription = null,
                        tint = AgentProfileTertiaryText,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
            // When `agentProfileDescriptionPreviewVisible` returns false, only the heading row is
            // drawn. When shown, the text is limited to two ellipsized lines, and the top padding
            // separates it from the heading.
            if (agentProfileDescriptionPreviewVisible(description)) {
                Text(
                    text = description,
                    style = CozeTokens.Typography.base16,
                    color = AgentProfileMutedText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
                )
            }
        }
    }
}
