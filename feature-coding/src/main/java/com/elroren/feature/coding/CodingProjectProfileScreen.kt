package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Project members card: an optional collaboration upgrade banner, a header row with the
// member count, and a row of member avatars padded to six equal slots with an optional add entry.
@Composable
private fun ProjectMembersCard(
    members: List<CodingProjectMember>,
    showAddEntry: Boolean,
    showCollaborationUpgrade: Boolean,
    onClick: () -> Unit,
    onUpgrade: () -> Unit,
    onDismissUpgrade: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.outline
    ) {
        Column {
            // The banner sits outside the clickable column, so tapping it never fires onClick.
            if (showCollaborationUpgrade) {
                ProjectCollaborationUpgradeBanner(
                    onUpgrade,
                    onDismissUpgrade,
                )
            }
            // Padding comes last, so the click area and rounded background both cover the padded
            // region.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .cozeClickable(onClick = onClick)
                    .background(SettingsCardBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
                    .padding(horizontal = CozeTokens.Spacing.s3, vertical = 11.dp),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "成员管理",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16,
                        modifier = Modifier.weight(1f)
                    )
                    // The count uses the full list, not the capped avatar list, so it can exceed
                    // the number of avatars shown.
                    Text(
                        text = members.size.toString(),
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.base16
                    )
                    Spacer(Modifier.size(CozeTokens.Spacing.s1))
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = SettingsMutedText
                    )
                }
                // The limit takes showAddEntry, so the avatar count can leave room for the add
                // slot; take() returns the whole list when it is shorter than the limit.
                val visibleMembers = members.take(codingProjectProfileMemberAvatarLimit(showAddEntry))
                // The add entry also takes a weighted slot, so it counts here. With three members
                // and the add entry this is 4, leaving two spacer slots.
                val renderedItems = visibleMembers.size + if (showAddEntry) 1 else 0
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each item gets weight 1f inside a six-slot row, so avatars keep the same
                    // width whether the card has one member or five. If renderedItems ever exceeds
                    // six, repeat below runs zero times and the slots shrink instead.
                    visibleMembers.forEach { member ->
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            ProjectMemberAvatar(member)
                        }
                    }
                    // The add entry has no click handler of its own, so a tap on it reaches the
                    // card's onClick.
                    if (showAddEntry) {
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Surface(
                                modifier = Modifier.size(40.dp),
                                shape = CircleShape,
                                color = CozeTheme.colorScheme.alphaBlack90,
                                border = BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack95)
                            ) {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = CozeIcons.add,
                                        contentDescription = null,
                                        modifier = Modifier.size(20.dp),
                                        tint = SettingsMutedText
                                    )
                                }
                            }
                        }
                    }
                    // Fill the remaining slots so every avatar keeps the same width.
                    repeat(6 - renderedItems) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
