/*
 * Renders the top of an agent profile screen: a header with a tappable avatar and a type and
 * status line, and a status card with a heading, a description and one button per card action.
 * Both public composables keep no state of their own. They draw from the profile or card data plus
 * the caller's flags, `avatarUpdating` and `loading`, and report taps only through callbacks, so
 * the caller runs the avatar change or the action and must clear the flag afterwards. Each
 * tappable region pairs `cozeClickable`'s enabled flag with matching `disabled()`, content and
 * state semantics built by helper functions.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.CozeTokens.Spacing
import com.elroren.ui.theme.CozeTokens.Typography

/**
 * Header padding goes after the header's semantics modifier, so the accessibility node's bounds
 * include this padding.
 */
internal val AgentProfileHeaderTopPadding = Spacing.app(22)
internal val AgentProfileHeaderBottomPadding = Spacing.app(16)
internal val AgentProfileHeaderAvatarSize = Spacing.app(84)
/**
 * The two status card margins are passed as padding inside the Surface modifier, so they act as
 * outer margins around the rounded background.
 */
internal val AgentProfileStatusCardTopMargin = Spacing.s0
internal val AgentProfileStatusCardBottomMargin = Spacing.s3

/**
 * The caller's `avatarContent` slot gets the name, the URL and a modifier already sized to
 * `AgentProfileHeaderAvatarSize` and clipped to a circle; the slot must apply that modifier for
 * the avatar to take that size and shape.
 */
@Composable
fun AgentProfileHeader(
    icons: AgentProfileIcons,
    avatarContent: @Composable (String, String, Modifier) -> Unit,
    profile: AgentProfileData,
    avatarUpdating: Boolean,
    onChangeAvatar: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("agent-profile-header")
            .semantics(mergeDescendants = false) {
                // `mergeDescendants` is false, so the avatar and status row below keep their own
                // nodes; the status row repeats this same description on its own node.
                contentDescription = agentProfileHeaderDescription(
                    profile.typeTitle,
                    profile.showStatus,
                    profile.statusText
                )
            }
            .padding(top = AgentProfileHeaderTopPadding, bottom = AgentProfileHeaderBottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A tap is allowed only when updates are permitted and none is running; for example,
        // `canUpdateAvatar` = true with `avatarUpdating` = true gives false, so taps are ignored
        // while the badge shows its spinner.
        val canChangeAvatar = profile.canUpdateAvatar && !avatarUpdating
        Box(
            modifier = Modifier
                .testTag("agent-profile-avatar-action")
                .cozeClickable(
                    enabled = canChangeAvatar,
                    role = Role.Button,
                    onClick = onChangeAvatar
                )
                .semantics(mergeDescendants = false) {
                    contentDescription = agentProfileAvatarDescription(
                        profile.name,
                        profile.canUpdateAvatar,
                        avatarUpdating
                    )
                    // The state text depends on both flags, so a screen reader can hear the
                    // difference between "not allowed" and "busy", which share the same disabled
                    // flag.
                    stateDescription = agentProfileAvatarStateDescription(profile.canUpdateAvatar, avatarUpdating)
                    // Mirrors the click's enabled flag, so accessibility services see the node as
                    // disabled exactly when `cozeClickable` ignores taps.
                    if (!canChangeAvatar) disabled()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first so the badge below is drawn over it; the Box takes its size from this
            // 84-unit avatar, since the badge is smaller.
            avatarContent(
                profile.name,
                profile.avatarUrl,
                Modifier
                    .size(AgentProfileHeaderAvatarSize)
                    .clip(CircleShape)
            )
            // With `canUpdateAvatar` false no badge is drawn at all, and the Box is also not
            // clickable because `canChangeAvatar` is false.
            if (profile.canUpdateAvatar) {
                // `align(BottomEnd)` pins the 24-unit badge over the avatar's lower right corner,
                // overriding the Box's `TopStart` alignment for this child only.
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(Spacing.app(24)),
                    shape = CircleShape,
                    color = AgentProfileCardBackground,
                    elevation = 2.dp
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // While an update runs, a spinner replaces the camera icon in the same
                        // badge, so the badge's size stays unchanged.
                        if (avatarUpdating) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(Spacing.app(13)),
                                strokeWidth = 2.dp,
                                color = AgentProfilePrimaryText
                            )
                        } else {
                            // Its `contentDescription` is null because the clickable Box already
                            // describes the action.
                            Icon(
                                imageVector = icons.camera,
                                contentDescription = null,
                                modifier = Modifier.size(Spacing.app(14)),
                                tint = AgentProfileTertiaryText
                            )
                        }
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .padding(top = Spacing.app(12))
                .testTag("agent-profile-header-status")
                .semantics(mergeDescendants = false) {
                    contentDescription = agentProfileHeaderDescription(
                        profile.typeTitle,
                        profile.showStatus,
                        profile.statusText
                    )
                },
            horizontalArrangement = Arrangement.spacedBy(Spacing.app(6)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = profile.typeTitle,
                color = AgentProfileMutedText,
                style = Typography.sm14
            )
            // When `showStatus` is false, only `typeTitle` is shown; the divider, dot and status
            // text are all left out.
            if (profile.showStatus) {
                // An empty 1-by-10 Surface serves as a thin vertical divider between the type
                // title and the status.
                Surface(
                    modifier = Modifier
                        .width(Spacing.app(1))
                        .height(Spacing.app(10)),
                    color = AgentProfileTertiaryText
                ) {}
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing.app(4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A 6-unit circle filled with `statusColor` acts as the status dot.
                    Surface(
                        modifier = Modifier.size(Spacing.app(6)),
                        shape = CircleShape,
                        color = profile.statusColor
                    ) {}
                    Text(
                        text = profile.statusText,
                        color = AgentProfileMutedText,
                        style = Typography.sm14
                    )
                }
            }
        }
    }
}

/**
 * A fixed 32dp-high button. While `loading`, it ignores taps, is marked disabled for
 * accessibility, and shows a 14dp spinner before the label in the action's text color.
 */
@Composable
private fun AgentProfileStatusActionButton(
    action: AgentProfileStatusCardAction,
    loading: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier
            .height(32.dp)
            .testTag(AgentProfileTestTags.statusAction(action.action))
            .cozeClickable(
                enabled = !loading,
                role = Role.Button,
                onClick = onClick
            )
            .semantics(mergeDescendants = false) {
                contentDescription = agentProfileStatusActionDescription(action.text, loading)
                stateDescription = agentProfileStatusActionStateDescription(loading)
                role = Role.Button
                if (loading) disabled()
            },
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = action.background,
        border = action.border
    ) {
        // The Box centers the spinner-and-label row inside the weighted button width.
        Box(contentAlignment = Alignment.Center) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.s1),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(14.dp),
                        strokeWidth = 2.dp,
                        color = action.textColor
                    )
                }
                Text(
                    text = action.text,
                    color = action.textColor,
                    style = Typography.sm14.copy(fontWeight = FontWeight.Medium)
                )
            }
        }
    }
}

/**
 * The `loading` flag reaches only the `Reconnect` button, and taps pass the action's enum value to
 * `onActionClick`, not the action's display data.
 */
@Composable
fun AgentProfileStatusCard(
    icons: AgentProfileIcons,
    statusCard: AgentProfileStatusCardData,
    loading: Boolean,
    onActionClick: (AgentProfileStatusAction) -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("agent-profile-status-card")
            .semantics(mergeDescendants = false) {
                // The description includes the number of actions, so a screen reader announces how
                // many buttons follow.
                contentDescription = agentProfileStatusCardDescription(
                    statusCard.description,
                    statusCard.actions.size
                )
            }
            .padding(horizontal = Spacing.s4)
            .padding(top = AgentProfileStatusCardTopMargin, bottom = AgentProfileStatusCardBottomMargin),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = statusCard.background
    ) {
        Column(
            modifier = Modifier.padding(Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.s2),
                verticalAlignment = Alignment.Top
            ) {
                // A decorative icon with no description; its tint matches the text so the card's
                // colors come only from the card data.
                Icon(
                    imageVector = icons.frown,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = statusCard.contentColor
                )
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The heading is fixed text and does not come from `statusCard`; only the
                    // description line below changes.
                    Text(
                        text = "你的伙伴暂时休息了",
                        color = statusCard.contentColor,
                        style = Typography.base16.copy(fontWeight = FontWeight.Medium)
                    )
                    // The description uses the same content color at 65% alpha, which sets it
                    // apart from the heading without needing a second color in the data.
                    Text(
                        text = statusCard.description,
                        modifier = Modifier.padding(top = 2.dp),
                        color = statusCard.contentColor.copy(alpha = 0.65f),
                        style = Typography.sm14
                    )
                }
            }
            // With an empty action list the button row is skipped entirely, so no spacing is left
            // under the text.
            if (statusCard.actions.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = Spacing.s3),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.s2),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each button has weight 1f, so all buttons share the row width equally after
                    // the `Spacing.s2` gaps; with two actions, each gets half of (width − s2).
                    // Non-reconnect buttons get `loading` false and stay tappable while a
                    // reconnect runs.
                    statusCard.actions.forEach { action ->
                        // Only the reconnect action shows the loading state.
                        AgentProfileStatusActionButton(
                            action = action,
                            loading = loading && action.action == AgentProfileStatusAction.Reconnect,
                            modifier = Modifier.weight(1f),
                            onClick = { onActionClick(action.action) }
                        )
                    }
                }
            }
        }
    }
}
