/*
 * Wraps a chat screen with a project-collaboration entry and sheet. It decides whether the
 * add-member entry should show, hands that flag and an opener to the caller's content, and logs
 * show and click events through the state. When content invokes the opener, a local flag turns
 * true, and the next recomposition emits the sheet, which is wired to the state's search, invite
 * and member operations. Dismissing the sheet or moving to agents clears the flag.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaOverlayHost

/**
 * Chat 协同 overlay host。
 *
 * 渲染 [content]，托管输入区共享 overlay host，并在打开后展示 [ProjectCollaborationSheet]。
 */
@Composable
internal fun ChatProjectCollaborationOverlayHost(
    inputAreaModel: InputAreaModel,
    icons: ChatHeaderIcons,
    state: ProjectCollaborationState?,
    presentation: ChatLocalProjectPresentation?,
    projectName: String,
    onOpenAgents: () -> Unit,
    onBannedProjectAction: (String) -> Unit,
    onCopyText: (String) -> Unit,
    onShareText: (String) -> Unit,
    content: @Composable (
        shouldShowGlobalFrontCatModule: Boolean,
        onOpenProjectCollaboration: () -> Unit,
    ) -> Unit,
) {
    // Held with remember, so it survives recomposition; together with non-null state and
    // collaboration, it alone decides whether the sheet is emitted.
    var showProjectCollaboration by remember { mutableStateOf(false) }
    val collaboration = state?.collaboration
    // True only when no local project presentation is given and the collaboration presentation
    // allows opening the panel; a null collaboration is still passed through to
    // projectCollaborationPresentation.
    val shouldShowGlobalFrontCatModule =
        presentation == null && projectCollaborationPresentation(collaboration).canOpenPanel
    // The click event is logged only when both state and collaboration exist, with a null
    // projectId sent as "". The flag is set either way, but the sheet still stays hidden without
    // them.
    val onOpenProjectCollaboration: () -> Unit = {
        if (collaboration != null && state != null) {
            state.trackProductEvent(
                projectCollaborationEvent(
                    component = "click",
                    action = "add_member_entry",
                    componentTitle = "添加成员",
                    projectId = state.projectId ?: "",
                    fromPosition = "query_page",
                    fromType = "space_project"
                )
            )
        }
        showProjectCollaboration = true
    }

    // Keyed on the flag and projectId, so the show event fires again only when the entry becomes
    // visible or the project changes, not on every recomposition.
    LaunchedEffect(shouldShowGlobalFrontCatModule, state?.projectId) {
        if (shouldShowGlobalFrontCatModule && collaboration != null && state != null) {
            state.trackProductEvent(
                projectCollaborationEvent(
                    component = "show",
                    action = "add_member_entry",
                    componentTitle = "添加成员",
                    projectId = state.projectId,
                    fromPosition = "query_page",
                    fromType = "space_project",
                )
            )
        }
    }

    content(
        shouldShowGlobalFrontCatModule,
        onOpenProjectCollaboration,
    )
    // Emitted after content on every pass, whether or not the sheet opens.
    InputAreaOverlayHost(inputAreaModel)

    // The flag is not reset here, so if collaboration goes null and later returns while the flag
    // is true, the sheet reappears.
    if (state == null || !showProjectCollaboration || collaboration == null) return
    // mutationsEnabled gates both invite and link sharing. The member operations go straight to
    // the state's methods, and onOpenAgents closes the sheet before calling the outer callback.
    ProjectCollaborationSheet(
        icons = icons,
        collaboration = collaboration,
        projectName = projectName,
        inviteCandidates = state.inviteCandidates,
        searchKeyword = state.searchKeyword,
        loading = state.candidatesLoading,
        canShareInvite = state.mutationsEnabled,
        link = state.inviteLink,
        canShareLink = state.mutationsEnabled,
        onDismiss = { showProjectCollaboration = false },
        onOpenAgents = {
            showProjectCollaboration = false
            onOpenAgents()
        },
        onBannedProjectAction = onBannedProjectAction,
        onSearch = state::search,
        onInviteMember = state::invite,
        onCancelInvite = state::cancelInvite,
        onRemoveMember = state::remove,
        onLoadInviteLink = state::loadInviteLink,
        onShareEntryShown = {
            state.trackShareEntryShown(
                fromPosition = "query_page",
                fromType = "space_project",
            )
        },
        onShareDialogShown = {
            state.trackProductEvent(
                projectCollaborationEvent(
                    component = "click",
                    action = "share_entry",
                    componentTitle = "分享链接",
                    projectId = state.projectId,
                    fromPosition = "query_page",
                    fromType = "space_project",
                )
            )
        },
        onCopyText = onCopyText,
        onShareText = onShareText,
    )
}
