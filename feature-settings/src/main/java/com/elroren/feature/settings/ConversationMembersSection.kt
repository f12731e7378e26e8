package com.elroren.feature.settings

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
    // The upgrade banner appears only when one is supplied.
    if (collaborationBanner != null) {
        ProjectCollaborationUpgradeBanner(
            banner = collaborationBanner,
            onOpenUpgradeDialog = onOpenCollaborationUpgrade,
        )
    }

    // With 5 members and 2 pending, the label reads "5(待确认2)". With none pending, it reads just
    // "5".
    ProjectPeopleCard(
        title = "项目成员",
        people = profile.memberPreviews,
        fallbackIcon = CozeIcons.userRound,
        showAddButton = profile.canEditProfile,
        onClick = onManageMembers,
        countText = profile.memberCount.toString() + if (profile.pendingMemberCount > 0) "(待确认${profile.pendingMemberCount})" else "",
        onAddClick = onAddMember,
    )

    // Join requests open only for someone who can manage them and has at least one application.
    // Errors are shown only to that same manager.
    ProjectInviteEntryCard(
        applyCount = joinApplyCount,
        showJoinRequests = canManageJoinRequests && joinApplyCount > 0,
        onInvite = onInvite,
        onJoinRequests = onJoinRequests,
        joinRequestsError = canManageJoinRequests && joinRequestsError,
        onRetryJoinRequests = onRetryJoinRequests,
    )

    ConversationProjectFileCard(workspaceFileDescription)
}
