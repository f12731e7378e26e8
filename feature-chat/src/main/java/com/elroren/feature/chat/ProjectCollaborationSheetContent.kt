/*
 * Builds the body of a bottom sheet for managing a project's collaborators: a centered title, a
 * round close button and a scrollable column of sections. Which sections appear is decided by the
 * flags on the presentation object, and the member lists come from the collaboration snapshot.
 * Every user action is first checked against the banned flag. A banned project sends a fixed
 * message to onBannedProjectAction instead of running the real callback. The sheet holds no state
 * of its own beyond the caller-owned share-dialog flag, which it only ever sets to true.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectMember
import com.elroren.ui.theme.CozeTheme

/**
 * Holds everything the sheet needs to render, fixed at construction, and reads nothing else. A new
 * instance is needed to show changed data. showShareDialogState belongs to the caller, so setting
 * it here lets whoever reads it open the share dialog.
 */
internal class ProjectCollaborationSheetContent(
    private val presentation: ProjectCollaborationPresentation,
    private val isProjectBanned: Boolean,
    private val icons: ChatHeaderIcons,
    private val collaboration: ProjectCollaboration,
    private val searchKeyword: String,
    private val inviteCandidates: List<ProjectMember>,
    private val candidatesLoading: Boolean,
    private val onSearch: (String) -> Unit,
    private val onInviteMember: (ProjectMember) -> Unit,
    private val onCancelInvite: (ProjectMember) -> Unit,
    private val onRemoveMember: (ProjectMember) -> Unit,
    private val onShareEntryClick: () -> Unit,
    private val onShareEntryShown: () -> Unit,
    private val onOpenAgents: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onBannedProjectAction: (String) -> Unit,
    private val onLoadInviteLink: () -> Unit,
    private val showShareDialogState: MutableState<Boolean>,
) {
    /**
     * Renders the whole sheet. The layout uses only the stored fields and does not touch
     * sheetScope.
     */
    @Composable
    operator fun invoke(sheetScope: ColumnScope) {
        // The outer Box stacks its children in the same space. The title and close button both sit
        // in the top band, and the content column is pushed below them by its own top padding.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 34.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "多人协作",
                modifier = Modifier.align(Alignment.TopCenter),
                color = CozeTheme.colorScheme.text1,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 28.sp,
            )
            // A 44dp circular tap target at the top end. Tapping it only calls onDismiss, so
            // closing the sheet is up to the caller.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(CozeTheme.colorScheme.alphaBlack95)
                        .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = icons.close,
                    contentDescription = "关闭",
                    modifier = Modifier.size(24.dp),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
            // The 72dp top padding clears the header row. Height is capped at 620dp, so longer
            // content scrolls inside the sheet instead of growing it. Sections are spaced 12dp
            // apart.
            Column(
                modifier =
                    Modifier
                        .padding(top = 72.dp)
                        .heightIn(max = 620.dp)
                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Shown only when the presentation allows sharing. The same flag is later passed
                // as canShareInvite, so both share paths are enabled or disabled together.
                if (presentation.showShareEntry) {
                    CollaborationShareEntry(
                        icons = icons,
                        onClick = {
                            if (isProjectBanned) {
                                onBannedProjectAction("暂不支持新增成员")
                            } else {
                                // The order is report the click, open the dialog, then request the
                                // invite link. The dialog is therefore already visible while the
                                // link is loading. The invite-share path below repeats exactly
                                // these three steps.
                                onShareEntryClick()
                                showShareDialogState.value = true
                                onLoadInviteLink()
                            }
                        },
                    )
                }
                // This one flag controls the joined list, invite search, pending invites and
                // removal sections together.
                if (presentation.showMemberManagement) {
                    // Display-only list: the label is empty, no member is actionable and onAction
                    // does nothing.
                    CollaborationSection(
                        title = "成员管理",
                        members = collaboration.joined,
                        actionLabel = "",
                        icons = icons,
                        actionMembers = emptyList(),
                        onAction = { },
                    )
                    // Search text, candidates and the loading flag are passed straight through
                    // from the caller. Typing in the search calls onSearch, and the sheet relies
                    // on the caller to supply new candidates.
                    CollaborationInviteSection(
                        searchKeyword = searchKeyword,
                        candidates = inviteCandidates,
                        loading = candidatesLoading,
                        icons = icons,
                        onSearch = onSearch,
                        canShareInvite = presentation.showShareEntry,
                        onInviteShareShown = onShareEntryShown,
                        onInvite = {
                            if (isProjectBanned) {
                                onBannedProjectAction("暂不支持新增成员")
                            } else {
                                onInviteMember(it)
                            }
                        },
                        onInviteShare = {
                            if (isProjectBanned) {
                                onBannedProjectAction("暂不支持新增成员")
                            } else {
                                onShareEntryClick()
                                showShareDialogState.value = true
                                onLoadInviteLink()
                            }
                        },
                    )
                    // An empty pending list hides this section entirely instead of showing an
                    // empty header. Every pending member is also actionable, so each one gets the
                    // cancel-invite action.
                    if (collaboration.pending.isNotEmpty()) {
                        CollaborationSection(
                            title = "待确认",
                            members = collaboration.pending,
                            actionLabel = "取消邀请",
                            icons = icons,
                            actionMembers = collaboration.pending,
                            onAction = {
                                if (isProjectBanned) {
                                    // Cancelling is blocked on a banned project too, using the
                                    // same message as adding members.
                                    onBannedProjectAction("暂不支持新增成员")
                                } else {
                                    onCancelInvite(it)
                                }
                            },
                        )
                    }
                    // Only joined members flagged removable can be acted on. For example, with
                    // three joined members of which one is removable, the section lists just that
                    // one. With none removable, the section is skipped.
                    val removableMembers = collaboration.joined.filter { it.removable }
                    if (removableMembers.isNotEmpty()) {
                        // The members list is empty, so this section shows only the actionable
                        // rows and never repeats the full joined list.
                        CollaborationSection(
                            title = "移除成员",
                            members = emptyList(),
                            actionLabel = "移除",
                            icons = icons,
                            actionMembers = removableMembers,
                            onAction = {
                                if (isProjectBanned) {
                                    onBannedProjectAction("暂不支持新增成员")
                                } else {
                                    onRemoveMember(it)
                                }
                            },
                        )
                    }
                }
                // The agent section has its own flag, so it can appear even when member management
                // is hidden.
                if (presentation.showAgentManagement) {
                    CollaborationAgentsSection(
                        agents = collaboration.agents,
                        icons = icons,
                        onClick = {
                            if (isProjectBanned) {
                                // This is the only action with a different banned message: it
                                // refers to agents, while every member-related path shares one
                                // message.
                                onBannedProjectAction("暂不支持新增 Agent")
                            } else {
                                onOpenAgents()
                            }
                        },
                    )
                }
            }
        }
    }
}
