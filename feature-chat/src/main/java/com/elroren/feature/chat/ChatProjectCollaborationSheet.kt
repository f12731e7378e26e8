/*
 * Renders the project collaboration bottom sheet: a two-tab pager whose first page lists joined
 * members and agents with a share entry, and whose second page searches for people to invite.
 * Lists, flags and the join link all arrive as parameters, and every user action leaves through a
 * callback, so the caller owns searching, inviting, loading the link and copying or sharing. Which
 * tabs and share entries appear is decided by a presentation derived from the collaboration on
 * every recomposition. The only local state is whether the share dialog is open; either share
 * button sets it, and the dialog's dismissal clears it.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.device.ProjectMember
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

/**
 * Hosts the pager sheet and, drawn after it, the share dialog; both share buttons route through
 * the same open-and-maybe-load step, and the invite tab is gated by the presentation's
 * member-management flag.
 */
@Composable
fun ProjectCollaborationSheet(
    icons: ChatHeaderIcons,
    loading: Boolean,
    collaboration: ProjectCollaboration,
    projectName: String,
    inviteCandidates: List<ProjectMember>,
    searchKeyword: String,
    canShareInvite: Boolean,
    link: ProjectJoinLink?,
    canShareLink: Boolean,
    onDismiss: () -> Unit,
    onOpenAgents: () -> Unit,
    onBannedProjectAction: (String) -> Unit,
    onSearch: (String) -> Unit,
    onInviteMember: (ProjectMember) -> Unit,
    onCancelInvite: (ProjectMember) -> Unit,
    onRemoveMember: (ProjectMember) -> Unit,
    onLoadInviteLink: () -> Unit,
    onShareEntryShown: () -> Unit = {},
    onShareDialogShown: () -> Unit = {},
    onCopyText: (String) -> Unit,
    onShareText: (String) -> Unit,
) {
    // Remembered outside the sheet content, so the dialog's open state survives recompositions and
    // is read below the sheet rather than inside it.
    var shareDialogVisible by remember { mutableStateOf(false) }
    // Not remembered, so a new collaboration value changes tab gating and the share entry on the
    // very next recomposition.
    val presentation = projectCollaborationPresentation(collaboration)
    // Keyed on the flag, so it runs on first composition and on every change; it reports only on
    // true, so a false-to-true-to-false-to-true sequence reports twice.
    LaunchedEffect(presentation.showShareEntry) {
        if (presentation.showShareEntry) {
            onShareEntryShown()
        }
    }
    // With no drag handle, the close button and the sheet's own dismiss request are the two ways
    // out, and both call onDismiss.
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = MaterialTheme.colors.background,
        dragHandle = null,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
    ) {
        val scope = rememberCoroutineScope()
        // The list's size sets the pager's page count, and index 1 is the add-members tab that the
        // gating checks below test by number.
        val pages = listOf("项目成员", "添加成员")
        val pagerState = rememberPagerState(pageCount = { pages.size })
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 5.dp, bottom = 5.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Matches the 28dp close button on the other side, so the weighted box, and with
                // it the tab pill, stays centred in the row.
                Spacer(Modifier.width(28.dp))
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    Row(
                        modifier = Modifier
                            .wrapContentSize()
                            .clip(RoundedCornerShape(999.dp))
                            .background(CozeTheme.colorScheme.alphaBlack95)
                            .padding(3.dp),
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A tab counts as active when the pager's current page equals its index,
                        // so the highlight follows swipes as well as taps.
                        repeat(pages.size) { index ->
                            val active = pagerState.currentPage == index
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(999.dp))
                                    .background(
                                        if (active) CozeTheme.colorScheme.bg1 else Color.Transparent,
                                    )
                                    .clickable(
                                        onClick = {
                                            if (index == 1 && !presentation.showInviteTab) {
                                                // A tap on the blocked add-members tab reports this
                                                // action key instead of scrolling, and the pager
                                                // stays on its current page.
                                                onBannedProjectAction("project_member_invite")
                                            } else {
                                                // animateScrollToPage suspends, so it runs in the
                                                // sheet's composition-scoped coroutine scope rather
                                                // than directly in the click handler.
                                                scope.launch { pagerState.animateScrollToPage(index) }
                                            }
                                        },
                                    )
                                    .padding(horizontal = 14.dp, vertical = 6.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = pages[index],
                                    color = if (active) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text2,
                                    style = CozeTokens.Typography.sm14,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clickable(
                            onClick = onDismiss,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = icons.close,
                        contentDescription = "关闭",
                        modifier = Modifier.size(18.dp),
                        tint = CozeTheme.colorScheme.text1,
                    )
                }
            }
            // Swiping stays enabled even when the invite tab's tap is blocked, so page 1 can still
            // be reached by dragging; that is why the page body repeats the showInviteTab check.
            HorizontalPager(
                state = pagerState,
                userScrollEnabled = true,
                verticalAlignment = Alignment.Top,
            ) { page ->
                if (page == 1 && !presentation.showInviteTab) {
                    // Placeholder for a project that cannot add members (the text says it is
                    // published as a store app), shown in place of the invite section.
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "该项目发布为商店应用，不支持添加成员",
                            modifier = Modifier
                                .padding(horizontal = 22.dp, vertical = 72.dp),
                            color = CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                } else {
                    // The scroll state is remembered inside the page lambda, so each page keeps
                    // its own scroll offset.
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                    ) {
                        when (page) {
                            0 -> {
                                CollaborationMembersSection(
                                    agents = collaboration.agents,
                                    members = collaboration.joined,
                                    loading = loading,
                                    icons = icons,
                                    onOpenAgents = onOpenAgents,
                                    canMemberHover = presentation.canShowMemberHover,
                                    onBannedProjectAction = onBannedProjectAction,
                                )
                                // The share entry follows the member list only when the
                                // presentation allows it, the same flag that later gates the
                                // dialog.
                                if (presentation.showShareEntry) {
                                    // Opening asks the caller for a link only when none is held
                                    // yet, so reopening reuses an already loaded link.
                                    CollaborationShareEntry(
                                        icons = icons,
                                        onClick = {
                                            shareDialogVisible = true
                                            if (link == null) onLoadInviteLink()
                                        },
                                    )
                                }
                            }
                            else -> CollaborationInviteSection(
                                searchKeyword = searchKeyword,
                                candidates = inviteCandidates,
                                loading = loading,
                                icons = icons,
                                onSearch = onSearch,
                                canShareInvite = canShareInvite,
                                onInviteShareShown = onShareDialogShown,
                                onInvite = onInviteMember,
                                onInviteShare = {
                                    shareDialogVisible = true
                                    if (link == null) onLoadInviteLink()
                                },
                            )
                        }
                    }
                }
            }
        }
    }
    // Both flags are required: if showShareEntry turns false while the dialog is open, the dialog
    // vanishes but shareDialogVisible stays true, so it reappears once the flag returns.
    if (shareDialogVisible && presentation.showShareEntry) {
        // The link may still be null here while the caller loads it; the sheet's loading flag is
        // passed through unchanged.
        ProjectCollaborationShareDialog(
            projectName = projectName,
            link = link,
            mutationsEnabled = canShareLink,
            loading = loading,
            onDismiss = { shareDialogVisible = false },
            onCopyText = onCopyText,
            onShareText = onShareText,
        )
    }
}

/**
 * The add-members page: a search row, a heading, then a spinner, an empty state with an optional
 * share button, or one tappable row per candidate.
 */
@Composable
internal fun CollaborationInviteSection(
    searchKeyword: String,
    candidates: List<ProjectMember>,
    loading: Boolean,
    icons: ChatHeaderIcons,
    onSearch: (String) -> Unit,
    canShareInvite: Boolean,
    onInviteShareShown: () -> Unit,
    onInvite: (ProjectMember) -> Unit,
    onInviteShare: () -> Unit,
) {
    // For example, keyword "ann", no candidates, not loading and canShareInvite true yields true;
    // a blank keyword, any candidate, or loading yields false, so the share button never appears
    // for an empty search.
    val showInviteShareEntry = !loading && candidates.isEmpty() &&
        searchKeyword.isNotBlank() && canShareInvite
    // Reports the share button's appearance once per change to true, not on every recomposition.
    LaunchedEffect(showInviteShareEntry) {
        if (showInviteShareEntry) {
            onInviteShareShown()
        }
    }
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colors.surface,
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text(
                text = "添加成员",
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18,
            )
            Spacer(modifier = Modifier.height(12.dp))
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = CozeTheme.colorScheme.alphaBlack95,
            ) {
                // The trailing call invokes whatever CollaborationInviteSearchRow returns, so its
                // result is run as content inside the rounded search surface.
                CollaborationInviteSearchRow(
                    icons = icons,
                    searchKeyword = searchKeyword,
                    onSearch = onSearch,
                )()
            }
            Spacer(modifier = Modifier.height(14.dp))
            // The heading switches between a recent-collaborators label for a blank keyword and a
            // search-results label otherwise.
            Text(
                text = if (searchKeyword.isBlank()) "最近协作" else "搜索结果",
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.sm14,
            )
            // Branch order matters: loading wins over an empty list, so a search in progress shows
            // the spinner rather than a not-found message.
            when {
                loading -> Box(
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = CozeTheme.colorScheme.text1,
                        strokeWidth = 2.dp,
                    )
                }
                candidates.isEmpty() -> Column(
                    modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The empty message likewise follows the keyword: no recent collaborators when
                    // blank, no matching users when searching.
                    Text(
                        text = if (searchKeyword.isBlank()) "暂无最近协作成员" else "未找到相关用户",
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.sm14,
                    )
                    if (showInviteShareEntry) {
                        TextButton(onClick = onInviteShare) {
                            Text(
                                text = "分享以邀请成员",
                                color = CozeTheme.colorScheme.text1,
                                style = CozeTokens.Typography.sm14,
                            )
                        }
                    }
                }
                else -> candidates.forEach { member ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp)
                            .clickable(onClick = { onInvite(member) }),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The whole row, avatar included, is clickable and passes this member to
                        // onInvite.
                        CollaborationAvatar(member.name, member.avatarUrl)
                        Spacer(modifier = Modifier.width(10.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = member.name,
                                color = CozeTheme.colorScheme.text1,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // A blank role adds no second line, so such rows show the name alone.
                            member.role.takeIf { it.isNotBlank() }?.let {
                                Text(
                                    text = it,
                                    color = CozeTheme.colorScheme.text3,
                                    style = CozeTokens.Typography.xs12,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                        // The plus icon only signals the action; the tap is handled by the row,
                        // not the icon.
                        Icon(
                            imageVector = icons.plus,
                            contentDescription = "邀请成员",
                            modifier = Modifier.size(18.dp),
                            tint = CozeTheme.colorScheme.text1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A full-width card whose whole surface is clickable; the caller decides what a tap does, here
 * opening the share dialog.
 */
@Composable
internal fun CollaborationShareEntry(
    icons: ChatHeaderIcons,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colors.surface,
    ) {
        Row(
            modifier = Modifier.padding(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative, with no content description; the trailing chevron carries the accessible
            // label instead.
            Icon(
                imageVector = icons.users,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = CozeTheme.colorScheme.text1,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = "分享以邀请成员",
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16,
            )
            Icon(
                imageVector = icons.chevronRight,
                contentDescription = "分享以邀请成员",
                modifier = Modifier.size(22.dp),
                tint = CozeTheme.colorScheme.text3,
            )
        }
    }
}

// The pager sheet offers the invite tab and member hover only where members can be managed.
private val ProjectCollaborationPresentation.showInviteTab: Boolean
    get() = showMemberManagement
private val ProjectCollaborationPresentation.canShowMemberHover: Boolean
    get() = showMemberManagement

/**
 * The pager sheet's members page: the joined members (a spinner while loading), then the agent
 * entry. canMemberHover and onBannedProjectAction are accepted for the page's callers; the
 * sections here offer no member actions.
 */
@Composable
internal fun CollaborationMembersSection(
    agents: List<ProjectAgent>,
    members: List<ProjectMember>,
    loading: Boolean,
    icons: ChatHeaderIcons,
    onOpenAgents: () -> Unit,
    canMemberHover: Boolean,
    onBannedProjectAction: (String) -> Unit,
) {
    // The 12dp spacing separates the members block from the agents entry below it.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // While loading, a spinner replaces the member list, but the agents entry below is still
        // shown.
        if (loading) {
            Box(modifier = Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = CozeTheme.colorScheme.text1,
                    strokeWidth = 2.dp,
                )
            }
        } else {
            // An empty action label and empty action list mean no member row receives an action,
            // and onAction does nothing.
            CollaborationSection(
                title = "项目成员",
                members = members,
                icons = icons,
                actionLabel = "",
                actionMembers = emptyList(),
                onAction = {},
            )
        }
        // Sits outside the loading check, so agents stay tappable even while members load.
        CollaborationAgentsSection(agents = agents, icons = icons, onClick = onOpenAgents)
    }
}
