/*
 * Draws a bottom panel for collaborating on a coding project: a share-invite row on top, then a
 * card with the member count, up to five avatars and an add button. The visible flag drives two
 * things: the panel itself and a report through onShareEntryShown.
 * codingProjectCollaborationMembersPresentation trims the member list before the card draws it, so
 * the count always reflects the full list while avatars are capped. Nothing here holds state;
 * every tap leaves through a caller-supplied callback.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Caps only how many avatars are drawn. With 8 members the card shows 5 avatars and the text "8".
 */
private const val CodingProjectCollaborationVisibleMemberLimit = 5

/**
 * take never fails on a short list. An empty list gives no avatars and "0", and 3 members all
 * show. The count comes from size, so duplicates in the list are counted as given.
 */
internal fun codingProjectCollaborationMembersPresentation(
    members: List<CodingProjectMember>,
): CodingProjectCollaborationMembersPresentation =
    CodingProjectCollaborationMembersPresentation(
        visibleMembers = members.take(CodingProjectCollaborationVisibleMemberLimit),
        memberCountText = members.size.toString(),
    )

/**
 * onShareEntryShown and onShareEntryClick default to no-ops, so callers that only need the share
 * action can leave them out.
 */
@Composable
internal fun CodingProjectCollaborationSheet(
    visible: Boolean,
    members: List<CodingProjectMember>,
    onDismiss: () -> Unit,
    onShareInvite: () -> Unit,
    onShareEntryShown: () -> Unit = {},
    onShareEntryClick: () -> Unit = {},
    onManageMembers: () -> Unit,
    onAddMember: () -> Unit,
) {
    // Report the share entry as shown whenever the sheet becomes visible.
    LaunchedEffect(visible) {
        // The effect is keyed on visible, so it runs when the flag changes or on first
        // composition. Recomposing with visible still true does not call it again, but each
        // false-to-true change does.
        if (visible) {
            onShareEntryShown()
        }
    }
    // visible goes straight to the panel, so its showing and hiding follow the same flag that keys
    // the effect above.
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = "多人协作",
        showClose = true,
        closeContentDescription = "关闭",
        panelColor = BasicPanelColor.Grey,
        draggable = false,
        contentScrollable = false,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.s5)
                .padding(horizontal = CozeTokens.Spacing.s3)
                .padding(bottom = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
        ) {
            // onShareEntryClick runs before onShareInvite, so the tracking hook fires before the
            // share action starts.
            CodingCollaborationShareRow(
                onClick = {
                    onShareEntryClick()
                    onShareInvite()
                },
            )
            // The full list is passed on. Trimming to the visible limit happens inside the card,
            // which also needs the untrimmed size.
            CodingCollaborationMembersCard(
                members = members,
                onManageMembers = onManageMembers,
                onAddMember = onAddMember,
            )
        }
    }
}

/**
 * The whole full-width rounded surface is the tap target, with the pressed color handed to
 * cozeClickable.
 */
@Composable
private fun CodingCollaborationShareRow(onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(
                color = SettingsPressedBackground,
                onClick = onClick,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
    }
}

@Composable
private fun CodingCollaborationMemberAvatar(member: CodingProjectMember) {
    // The painter can be null, as the ?. below handles. In that case a placeholder with the name's
    // first character is drawn instead.
    val avatar = rememberCozeImagePainter(url = member.avatarUrl, scale = ContentScale.Crop)
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = SettingsSubtleBackground,
    ) {
        // Image returns Unit, so the let block is non-null whenever a painter exists. The Box
        // fallback after ?: runs only when avatar is null.
        avatar?.let { painter ->
            Image(
                painter = painter,
                contentDescription = member.name,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        } ?: Box(
            modifier = Modifier
                .size(40.dp)
                .background(SettingsSubtleBackground),
            contentAlignment = Alignment.Center,
        ) {
            // An empty name gives firstOrNull() null, and orEmpty() then turns it into "", leaving
            // the circle blank rather than failing.
            Text(
                text = member.name.firstOrNull()?.toString().orEmpty(),
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun CodingCollaborationMembersCard(
    members: List<CodingProjectMember>,
    onManageMembers: () -> Unit,
    onAddMember: () -> Unit,
) {
    // Recomputed on each recomposition of the card. This stays cheap because take copies at most
    // five elements.
    val presentation = codingProjectCollaborationMembersPresentation(members)
    // The card as a whole opens member management. The add button inside has its own clickable, so
    // taps on it go to onAddMember instead.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(
                color = SettingsPressedBackground,
                onClick = onManageMembers,
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all leftover width and ellipsizes it when long, so
                // the count and chevron stay at the right edge.
                Text(
                    text = "成员管理",
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = presentation.memberCountText,
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.base16,
                )
                Spacer(modifier = Modifier.size(CozeTokens.Spacing.s1))
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SettingsTertiaryText,
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Row width grows with the number of avatars. Five 40dp avatars plus the 40dp add
                // button with 10dp gaps need 6*40 + 5*10 = 290dp, before the card padding.
                presentation.visibleMembers.forEach { member ->
                    CodingCollaborationMemberAvatar(member)
                }
                // Sized at 40dp like the avatars, so the add button lines up as one more circle
                // after the last member.
                Surface(
                    modifier = Modifier
                        .size(40.dp)
                        .cozeClickable(onClick = onAddMember),
                    shape = CircleShape,
                    color = CozeTheme.colorScheme.alphaBlack90,
                    border = BorderStroke(
                        width = 1.dp,
                        color = CozeTheme.colorScheme.alphaBlack95,
                    ),
                ) {
                    Icon(
                        imageVector = CozeIcons.plus,
                        contentDescription = "添加成员",
                        modifier = Modifier.size(14.dp),
                        tint = SettingsSecondaryText,
                    )
                }
            }
        }
    }
}
