/*
 * Builds the members part of a conversation's settings inside the caller's Column. From top to
 * bottom it shows an optional collaboration upgrade banner, a member card, an invite and
 * join-request entry, and a project file card. All state comes in as parameters, and every tap
 * goes back to the caller through the callbacks. Join-request controls depend on whether the
 * caller can manage requests.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.ProjectProfile
import com.elroren.ui.icons.CozeIcons

@Suppress("FunctionName")
@Composable
internal fun ColumnScope.ConversationMembersSection(
    collaborationBanner: ProjectCollaborationBanner?,
    profile: ProjectProfile,
    onManageMembers: () -> Unit,
    onAddMember: () -> Unit,
    canManageJoinRequests: Boolean,
    joinApplyCount: Int,
    joinRequestsError: Boolean,
    onInvite: () -> Unit,
    onJoinRequests: () -> Unit,
    onRetryJoinRequests: () -> Unit,
    workspaceFileDescription: String,
    onOpenCollaborationUpgrade: (UpgradeDialogRequest) -> Unit,
) {
    // The banner appears only when a banner value is given; otherwise the member card sits at the
    // top.
    if (collaborationBanner != null) {
        ProjectCollaborationUpgradeBanner(
            banner = collaborationBanner,
            onOpenUpgradeDialog = onOpenCollaborationUpgrade,
        )
    }

    // The add button appears only when the profile can be edited. The count text adds pending
    // members in brackets. For example, 5 members with 2 pending gives "5(待确认2)", and 5 with 0
    // pending gives "5".
    ProjectPeopleCard(
        title = "项目成员",
        people = profile.memberPreviews,
        fallbackIcon = CozeIcons.userRound,
        showAddButton = profile.canEditProfile,
        onClick = onManageMembers,
        countText = profile.memberCount.toString() + if (profile.pendingMemberCount > 0) "(待确认${profile.pendingMemberCount})" else "",
        onAddClick = onAddMember,
    )

    // The join-request entry appears only when the caller can manage requests and at least one is
    // waiting. Its error state is also hidden from those who cannot manage requests, even if
    // loading them failed.
    ProjectInviteEntryCard(
        applyCount = joinApplyCount,
        showJoinRequests = canManageJoinRequests && joinApplyCount > 0,
        onInvite = onInvite,
        onJoinRequests = onJoinRequests,
        joinRequestsError = canManageJoinRequests && joinRequestsError,
        onRetryJoinRequests = onRetryJoinRequests,
    )

    // The card shows the description exactly as given, so the caller formats it.
    ConversationProjectFileCard(workspaceFileDescription)
}

/** Tells where the conversation's project files live. */
@Composable
private fun ConversationProjectFileCard(description: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Icon(CozeIcons.folder, contentDescription = null, modifier = Modifier.size(20.dp), tint = SettingsPrimaryText)
            // The weight lets the two text lines take whatever width is left after the fixed 20dp
            // icon.
            Column(modifier = Modifier.weight(1f)) {
                Text("项目文件", color = SettingsPrimaryText, style = CozeTokens.Typography.base16)
                Text(description, color = SettingsTertiaryText, style = CozeTokens.Typography.sm14)
            }
        }
    }
}
