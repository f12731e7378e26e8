/*
 * Renders the settings area of an agent profile screen: an owner-only card with a pin-conversation
 * switch, then an optional creator credit footer. The composable holds no state of its own. The
 * pinned value comes from the caller, and every toggle is only reported through onPinnedChange.
 * Each visible block sets its own test tag and accessibility description, built by helper
 * functions from the same profile fields that drive the visuals.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.theme.CozeTokens

/**
 * The caller supplies avatarContent, which receives the owner name, an optional avatar URL and a
 * sizing modifier. This keeps avatar loading out of this file. The switch shows whatever pinned
 * holds, so it only changes after the caller passes a new value back in.
 */
@Composable
fun AgentProfileSettingsSection(
    avatarContent: @Composable (String, String?, Modifier) -> Unit,
    profile: AgentProfileData,
    pinned: Boolean,
    onPinnedChange: (Boolean) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // The top padding is applied before the horizontal padding. Both blocks below therefore share
    // the same inset even when only the footer is shown.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing.s6)
            .padding(horizontal = spacing.s4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole settings block, including its heading, is decided only from profile.isOwner.
        // It is omitted entirely rather than shown disabled.
        if (agentProfileSettingsSectionVisible(profile.isOwner)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("agent-profile-settings-section")
                    .semantics(mergeDescendants = false) {
                        // mergeDescendants is false, so the heading, row and switch stay separate
                        // accessibility nodes under this labelled container.
                        contentDescription = agentProfileSectionDescription("其他设置")
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This visible heading uses the same literal string that was passed to
                // agentProfileSectionDescription just above. Changing one without the other makes
                // the visual and spoken labels differ.
                Text(
                    text = "其他设置",
                    modifier = Modifier.padding(start = spacing.s1, bottom = spacing.s2),
                    color = AgentProfileTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    color = AgentProfileCardBackground,
                ) {
                    // The row and the switch inside it both expose pinned state and disabled
                    // status. A screen reader can therefore report them on either node.
                    Row(
                        modifier = Modifier
                            .padding(
                                horizontal = spacing.s4,
                                vertical = AgentProfileResourceRowVerticalPadding,
                            )
                            .testTag("agent-profile-pinned-conversation-row")
                            .semantics(mergeDescendants = false) {
                                // The row's description depends on both pinned and
                                // canPinConversation. It must be recomputed whenever either value
                                // changes, which Compose does on recomposition.
                                contentDescription =
                                    agentProfilePinnedRowDescription(
                                        pinned = pinned,
                                        enabled = profile.canPinConversation,
                                    )
                                stateDescription = agentProfilePinnedStateDescription(pinned)
                                // Marking the row disabled only affects semantics. The actual
                                // input blocking comes from the switch's enabled flag below.
                                if (!profile.canPinConversation) {
                                    disabled()
                                }
                            },
                        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) lets the title and subtitle take all width left after the
                        // switch. This keeps the switch at its natural size at the end of the row.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                text = "置顶对话",
                                color = AgentProfilePrimaryText,
                                style = CozeTokens.Typography.base16,
                            )
                            Text(
                                text = "置顶到你当前的消息列表最上方",
                                color = AgentProfileTertiaryText,
                                style = CozeTokens.Typography.sm14,
                            )
                        }
                        // onPinnedChange is forwarded unchanged. When canPinConversation is false
                        // the switch is disabled, and the callback is not expected to fire.
                        CozeSwitch(
                            checked = pinned,
                            onCheckedChange = onPinnedChange,
                            enabled = profile.canPinConversation,
                            modifier = Modifier
                                .testTag("agent-profile-pinned-conversation-switch")
                                .semantics(mergeDescendants = false) {
                                    // The role and label are set explicitly so the control is
                                    // announced as a switch with the same title as the visible
                                    // text.
                                    contentDescription = "置顶对话"
                                    stateDescription = agentProfilePinnedStateDescription(pinned)
                                    role = Role.Switch
                                    if (!profile.canPinConversation) {
                                        disabled()
                                    }
                                },
                        )
                    }
                }
            }
        }
        // Visibility depends only on ownerName. createdAt only adds or removes the date fragment
        // inside the footer.
        if (agentProfileCreatorFooterVisible(ownerName = profile.ownerName)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("agent-profile-creator-footer")
                    .semantics(mergeDescendants = false) {
                        // In this chain the semantics come before the padding. The description
                        // node therefore spans the padded area as well as the content.
                        contentDescription =
                            agentProfileCreatorFooterDescription(
                                ownerName = profile.ownerName,
                                createdAt = profile.createdAt,
                            )
                    }
                    .padding(top = spacing.s6),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "由",
                    color = AgentProfileTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
                Spacer(Modifier.width(spacing.s1))
                // The avatar is forced to 16dp between two s1 spacers so it sits inline with the
                // 12sp footer text.
                avatarContent(profile.ownerName, profile.ownerAvatarUrl, Modifier.size(16.dp))
                Spacer(Modifier.width(spacing.s1))
                // The owner name is limited to one line with an ellipsis. It is bold and uses the
                // primary colour, unlike the surrounding tertiary fragments.
                Text(
                    text = profile.ownerName,
                    modifier = Modifier
                        .testTag("agent-profile-creator-footer-owner")
                        .semantics(mergeDescendants = false) {
                            contentDescription =
                                agentProfileCreatorOwnerDescription(profile.ownerName)
                        },
                    color = AgentProfilePrimaryText,
                    style = CozeTokens.Typography.xs12.copy(
                        fontWeight = FontWeight.Medium
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // With createdAt null, this fragment is skipped and the footer reads as name
                // followed directly by the closing word. For example, name then date then closing
                // word becomes just name then closing word.
                profile.createdAt?.let { createdAt ->
                    Text(
                        text = " 在 $createdAt",
                        color = AgentProfileTertiaryText,
                        style = CozeTokens.Typography.xs12,
                    )
                }
                // This closing fragment is always appended after the optional date, so the
                // sentence order holds in both cases.
                Text(
                    text = " 创建",
                    color = AgentProfileTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
    }
}
