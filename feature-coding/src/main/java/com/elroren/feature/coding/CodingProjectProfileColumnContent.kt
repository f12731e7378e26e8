/*
 * Builds the project settings column from top to bottom: icon, name and description, invite and
 * join-request entry, an optional members card, a pin toggle and creator info. Data comes in from
 * the profile and policy flags, and user actions go back out through callbacks. Clicks write
 * straight into two caller-owned MutableState holders: the invite-panel flag and the join-applies
 * dialog project id. Tracking events go through the reporter, read from its State at click time.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.coding.CodingProjectJoinApplyState
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.commerce.UpgradeDialogRequest

/**
 * Edit and manage callbacks receive project.id, while tracking events and the join-applies dialog
 * use the separate projectId parameter.
 */
@Composable
internal fun ColumnScope.ProjectProfileColumnContent(
    project: CodingProjectProfile,
    projectId: String,
    memberUiPolicy: CodingProjectMemberUiPolicy,
    showCollaborationUpgrade: Boolean,
    onEditName: (String) -> Unit,
    onEditDescription: (String) -> Unit,
    onManageMembers: (String) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    collaborationUpgradeRequest: UpgradeDialogRequest,
    onDismissCollaborationUpgrade: () -> Unit,
    isPinned: Boolean,
    onTogglePinned: (Boolean) -> Unit,
    joinApplyState: CodingProjectJoinApplyState,
    joinAppliesDialogProjectId: MutableState<String?>,
    onLoadJoinApplies: () -> Unit,
    showInviteSharePanel: MutableState<Boolean>,
    onLoadInviteLink: () -> Unit,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
) {
    // The collaborating icon variant depends only on the member list.
    ProjectIcon(isCollaborating = isCodingProjectCollaborating(project.members))
    // The name can be edited only by the owner.
    ProjectInfoCard(
        title = "名称",
        value = project.name,
        editable = project.isOwner,
        onEdit = { onEditName(project.id) },
    )
    // A blank description shows placeholder text, but editing still goes by project id.
    ProjectDescriptionCard(
        value = project.description.ifBlank { "暂无项目描述" },
        editable = project.isOwner,
        onEdit = { onEditDescription(project.id) },
    )
    // The count is always passed, but the request list shows only for an owner with at least one
    // application. For example, a non-owner with 3 applies sees no requests.
    ProjectInviteEntryCard(
        applyCount = joinApplyState.applies.size,
        showJoinRequests = project.isOwner && joinApplyState.applies.isNotEmpty(),
        onInvite = {
            productTrackingReporterState.value.safeReport(
                codingCollaborationActionEvent(
                    action = "click",
                    component = "share_entry",
                    projectId = projectId,
                    componentTitle = "分享链接",
                    fromPosition = "project_settings",
                ),
            )
            showInviteSharePanel.value = true
            onLoadInviteLink()
        },
        onShowApplies = {
            joinAppliesDialogProjectId.value = projectId
            // Reload only when the last attempt ended with an error
            if (joinApplyState.errorText != null) {
                onLoadJoinApplies()
            }
        },
    )
    // The policy decides whether the members card appears at all.
    if (memberUiPolicy.showProfileMemberCard) {
        // The upgrade prompt needs both the owner role and the caller's flag.
        ProjectMembersCard(
            members = project.members,
            canManage = memberUiPolicy.showAddEntry,
            showCollaborationUpgrade = project.isOwner && showCollaborationUpgrade,
            onManageMembers = {
                if (memberUiPolicy.showAddEntry) {
                    // The click is tracked only when the add entry is enabled, but onManageMembers
                    // runs either way.
                    productTrackingReporterState.value.safeReport(
                        codingCollaborationActionEvent(
                            action = "click",
                            component = "add_member_entry",
                            projectId = projectId,
                            componentTitle = "添加成员",
                            fromPosition = "project_settings",
                        ),
                    )
                }
                onManageMembers(project.id)
            },
            onUpgrade = { onOpenUpgradeDialog(collaborationUpgradeRequest) },
            onDismissUpgrade = onDismissCollaborationUpgrade,
        )
    }
    ProjectPinCard(
        pinned = isPinned,
        onToggle = onTogglePinned,
    )
    ProjectCreatorInfo(project = project)
}
