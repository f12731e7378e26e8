/*
 * Renders the home screen's conversation list and the expandable workspace row that appears in it.
 * ConversationList derives groups from the snapshot and the conversations. It then shows exactly
 * one of four states: a loading skeleton, a full-page error, an empty placeholder, or a LazyColumn
 * of group headers and entry rows. In the list state, an Agent expand flag lives only in this
 * composable, and an effect resets it when the toggle disappears. Workspace and project expansion
 * arrive as id sets, and changes leave through callbacks. HomeWorkspaceItem keeps no state of its
 * own beyond its animations: it turns a WorkspaceSummary into a row with a preview line, animated
 * collapse, and a capped child list with a show-all toggle.
 */
package com.elroren.feature.home

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.error.PageFailureKind
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Every workspace animation in HomeWorkspaceItem uses this duration, so row height, padding,
 * chevron rotation and the preview and children visibility all finish together.
 */
private const val HomeWorkspaceMotionDurationMillis = 260

/**
 * The one easing curve shared by all the workspace motions, paired with the duration above in each
 * tween.
 */
private val HomeWorkspaceMotionEasing = CubicBezierEasing(0.06f, 0.36f, 0.21f, 0.92f)

private const val HomeConversationPagePrefetchDistance = 3

/**
 * Public cap on unpinned workspace children shown before "show all". HomeWorkspaceItem uses it
 * both for take() and as the threshold for showing the children toggle.
 */
const val HomeWorkspaceInitiallyVisibleChildren = 3

/**
 * Several nullable callbacks and sets default to non-null values. The snapshot falls back to an
 * empty HomeConversationSnapshot when null. Each callback is invoked with ?. or forwarded as is,
 * so passing null leaves that action unhandled here. The function emits a single root for
 * whichever state wins the when below.
 */
@Composable
fun ConversationList(
    conversations: List<Conversation>,
    isLoading: Boolean,
    isRefreshing: Boolean = false,
    isLoadingNextPage: Boolean,
    errorMessage: String?,
    error: Throwable? = null,
    onRetry: () -> Unit,
    currentUserName: String,
    formatConversationTime: (Long) -> String,
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    icons: HomeIcons,
    listState: LazyListState,
    onConversationClick: (Conversation) -> Unit,
    onConversationLongClick: (Conversation) -> Unit,
    onWorkspaceClick: ((WorkspaceSummary) -> Unit)? = {},
    onWorkspaceLongClick: ((WorkspaceSummary) -> Unit)? = {},
    onGroupToggle: ((String) -> Unit)? = {},
    onAgentExpandedChange: ((Boolean) -> Unit)? = {},
    bottomInset: Dp = 0.dp,
    consumesStatusBar: Boolean = false,
    snapshot: HomeConversationSnapshot? = HomeConversationSnapshot(),
    expandedWorkspaceIds: Set<String>? = emptySet(),
    expandedProjectIds: Set<String>? = emptySet(),
) {
    // Grouping is recomputed only when the snapshot or the conversations list changes by equality,
    // not on every recomposition caused by loading flags or list scroll state.
    val groups = remember(snapshot, conversations) {
        homeConversationGroups(snapshot ?: HomeConversationSnapshot(), conversations)
    }
    // Content means at least one group has entries. An all-empty set of group shells still counts
    // as no content, so it falls through to loading, error or empty.
    val hasContent = groups.any { it.entries.isNotEmpty() }
    when {
        // && binds tighter than ||, so this reads isRefreshing || (isLoading && !hasContent). A
        // refresh shows the skeleton even when entries exist, while a plain load shows it only
        // with nothing to display.
        isRefreshing || isLoading && !hasContent -> {
            // The skeleton keeps at least 80dp of bottom room, or more if the inset is larger. Its
            // status bar padding comes from hasContent, so a refresh over existing content gets
            // none.
            PageLoadingSkeleton(
                layout = PageLoadingSkeletonLayout.List,
                modifier = Modifier.padding(bottom = maxOf(80.dp, bottomInset)),
                description = "对话列表加载中",
                testTag = "home-conversation-list-loading",
                statusBarsPadding = homeConversationLoadingSkeletonConsumesStatusBarPadding(
                    hasContent = hasContent,
                ),
            )
        }
        // Errors take over the page only when there is nothing to show. With content present, a
        // non-null errorMessage is ignored and the list renders. The message text only gates this
        // branch and is never displayed.
        errorMessage != null && !hasContent -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pageMeaningfulContent(PageMeaningfulContentType.ERROR)
                    .testTag("home-conversation-list-error")
                    .semantics(mergeDescendants = false) {
                        contentDescription = "对话列表加载失败"
                    }
                    .padding(
                        start = 32.dp,
                        top = 80.dp,
                        end = 32.dp,
                        bottom = maxOf(80.dp, bottomInset),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // A concrete Throwable lets PageErrorState classify the failure itself. Without
                // one, the page falls back to the Unknown kind with the same copy and retry
                // action.
                if (error != null) {
                    PageErrorState(
                        error = error,
                        scene = "home_conversations",
                        copy = PageFailureCopy("对话列表加载失败"),
                        onRetry = onRetry,
                    )
                } else {
                    PageErrorState(
                        kind = PageFailureKind.Unknown,
                        scene = "home_conversations",
                        copy = PageFailureCopy("对话列表加载失败"),
                        onRetry = onRetry,
                    )
                }
            }
        }
        // This is reached only when not loading or refreshing with an empty list and no error is
        // pending.
        !hasContent -> {
            // The presentation is a plain value object. Its color is resolved here because
            // tertiaryText is a composable getter and the factory is not composable.
            val emptyPresentation = homeConversationEmptyPresentation(tertiaryText)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pageMeaningfulContent(PageMeaningfulContentType.EMPTY)
                    .testTag("home-conversation-list-empty")
                    .semantics(mergeDescendants = false) {
                        contentDescription = "对话列表为空"
                    }
                    .padding(bottom = emptyPresentation.bottomPadding.coerceAtLeast(bottomInset)),
                contentAlignment = emptyPresentation.contentAlignment,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = emptyPresentation.horizontalAlignment,
                ) {
                    Icon(
                        imageVector = emptyPresentation.icon,
                        contentDescription = null,
                        modifier = Modifier.size(emptyPresentation.iconSize),
                        tint = emptyPresentation.contentColor,
                    )
                    Spacer(Modifier.height(emptyPresentation.itemSpacing))
                    Text(
                        text = emptyPresentation.text,
                        color = emptyPresentation.contentColor,
                        style = emptyPresentation.textStyle,
                    )
                }
            }
        }
        else -> {
            // remember has no keys, so the flag survives recompositions. It lives only while this
            // else branch is composed, though: switching to the skeleton during a refresh discards
            // it, and it returns collapsed.
            var agentExpanded by remember { mutableStateOf(false) }
            val agentGroup = groups.firstOrNull { it.kind == HomeConversationGroupKind.Agent }
            // Keying on the list of session ids, rather than the group object, restarts the effect
            // only when Agent membership or order actually changes. It also restarts with null
            // when the Agent group disappears.
            val agentCollection = agentGroup?.conversations?.map { it.sessionId }
            // The effect captures the agentGroup from the composition that launched it. It only
            // ever collapses; expanding happens solely through the toggle callback.
            LaunchedEffect(agentCollection) {
                // Collapse the Agent section once it no longer offers a toggle.
                if (agentGroup == null || !agentGroup.hasAgentToggle()) {
                    agentExpanded = false
                }
            }
            // Each per-kind count takes the first group of that kind and falls back to 0 when the
            // kind is absent. For example, no Pinned group gives pinnedCount = 0.
            val pinnedCount = groups
                .firstOrNull { it.kind == HomeConversationGroupKind.Pinned }
                ?.entries
                ?.size
                ?: 0
            val agentCount = groups
                .firstOrNull { it.kind == HomeConversationGroupKind.Agent }
                ?.entries
                ?.size
                ?: 0
            val projectCount = groups
                .firstOrNull { it.kind == HomeConversationGroupKind.Project }
                ?.entries
                ?.size
                ?: 0
            // The total sums every group's entries. It is not the size of conversations, since
            // grouping may produce workspace rows as well as conversation rows.
            val conversationCount = groups.sumOf { it.entries.size }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
                    .testTag("home-conversation-list-root")
                    .semantics(mergeDescendants = false) {
                        contentDescription = homeConversationListDescription(
                            conversationCount = conversationCount,
                            pinnedCount = pinnedCount,
                            agentCount = agentCount,
                            projectCount = projectCount,
                        )
                    },
            ) {
            // With consumesStatusBar, the bottom inset moves into contentPadding (at least 20dp),
            // so rows scroll beneath the inset. Otherwise the whole list is padded up by the inset
            // and only 20dp of content padding remains.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = if (consumesStatusBar) 0.dp else bottomInset)
                    .testTag("home-conversation-list")
                    .semantics(mergeDescendants = false) {
                        contentDescription = "对话列表内容，${conversationCount}个对话"
                    },
                state = listState,
                contentPadding = PaddingValues(
                    top = CozeTokens.Spacing.s1,
                    bottom = if (consumesStatusBar) maxOf(20.dp, bottomInset) else 20.dp,
                ),
            ) {
                // Header keys are built from the group kind, and LazyColumn keys must be unique
                // across the whole list. groups therefore may hold each kind at most once, and
                // entry stableKeys must not collide across groups.
                groups.forEach { group ->
                    item(key = "conversation-group-${group.kind}") {
                        HomeConversationGroupHeader(kind = group.kind, count = group.entries.size)
                    }
                    // The same agentExpanded flag is passed to every group. What each group does
                    // with it is decided by visibleEntries.
                    val visibleEntries = group.visibleEntries(agentExpanded)
                    items(visibleEntries, key = { entry -> entry.stableKey }) { entry ->
                        HomeConversationEntryRow(
                            entry = entry,
                            currentUserName = currentUserName,
                            formatConversationTime = formatConversationTime,
                            avatarImage = avatarImage,
                            icons = icons,
                            onConversationClick = onConversationClick,
                            onConversationLongClick = onConversationLongClick,
                            expandedWorkspaceIds = expandedWorkspaceIds,
                            expandedProjectIds = expandedProjectIds,
                            onWorkspaceClick = onWorkspaceClick,
                            onWorkspaceLongClick = onWorkspaceLongClick,
                            onGroupToggle = onGroupToggle,
                        )
                    }
                    // The toggle item uses one fixed key, so at most one group per list may report
                    // hasAgentToggle, or the keys would collide.
                    if (group.hasAgentToggle()) {
                        item(key = "conversation-agent-toggle") {
                            HomeAgentToggle(expanded = agentExpanded) {
                                // The new value is computed once so that the local state and the
                                // outside callback receive the same flag.
                                val expanded = !agentExpanded
                                agentExpanded = expanded
                                onAgentExpandedChange?.invoke(expanded)
                            }
                        }
                    }
                }
                // The page-loading row is appended after all groups, so it always sits at the end
                // of the list.
                if (isLoadingNextPage) {
                    item(key = "conversation-page-loading") {
                        HomeConversationPageLoadingIndicator()
                    }
                }
            }
        }
        }
    }
}

/**
 * Full-width bar used under the Agent group. The label flips between collapse and expand, and the
 * button's accessibility description joins that label with the Agent list name.
 */
@Composable
internal fun HomeAgentToggle(expanded: Boolean, onToggle: () -> Unit) {
    val label = if (expanded) {
        "折叠"
    } else {
        "展开"
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(CozeTheme.colorScheme.bg2),
        contentAlignment = Alignment.Center,
    ) {
        TextButton(
            onClick = onToggle,
            modifier = Modifier
                .testTag("home-conversation-list-agent-toggle")
                .semantics(mergeDescendants = false) {
                    role = Role.Button
                    contentDescription = "${label}Agent列表"
                },
            colors = ButtonDefaults.textButtonColors(
                contentColor = CozeTheme.colorScheme.text3,
            ),
            contentPadding = PaddingValues(
                horizontal = CozeTokens.Spacing.s2,
            ),
        ) {
            Text(
                text = label,
                style = CozeTokens.Typography.sm14,
            )
            Spacer(Modifier.size(CozeTokens.Spacing.s1))
            Icon(
                imageVector = if (expanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s4),
            )
        }
    }
}

/**
 * Section header for one group kind. The when is exhaustive over HomeConversationGroupKind, so
 * adding a kind requires a title here. count feeds only the accessibility description, not the
 * visible text.
 */
@Composable
internal fun HomeConversationGroupHeader(kind: HomeConversationGroupKind, count: Int) {
    val title = when (kind) {
        HomeConversationGroupKind.Pinned -> "置顶"
        HomeConversationGroupKind.Agent -> "Agent"
        HomeConversationGroupKind.Project -> "项目"
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .testTag(HomeConversationListTestTags.GroupHeader(kind))
            .semantics(mergeDescendants = false) {
                contentDescription = "${title}分组，${count}个"
            }
            .background(CozeTheme.colorScheme.bg2)
            .padding(horizontal = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = title,
            color = tertiaryText,
            style = CozeTokens.Typography.base16Medium,
        )
    }
}

/**
 * Show-all or show-fewer control for a workspace's child list. Unlike HomeAgentToggle, it sets no
 * test tag or custom semantics, so TalkBack reads its text only.
 */
@Composable
private fun HomeWorkspaceChildrenToggle(expanded: Boolean, onToggle: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(CozeTheme.colorScheme.bg2),
        contentAlignment = Alignment.Center,
    ) {
        TextButton(
            onClick = onToggle,
            colors = ButtonDefaults.textButtonColors(
                contentColor = tertiaryText,
            ),
        ) {
            Text(
                text = if (expanded) "收起" else "展开",
                style = CozeTokens.Typography.sm14,
            )
            Spacer(Modifier.size(CozeTokens.Spacing.s1))
            Icon(
                imageVector = if (expanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s4),
            )
        }
    }
}

/**
 * Stateless row for one workspace. childrenExpanded and showAll come from the caller, and the
 * toggles report back through onWorkspaceClick and onToggleShowAll. The conversation argument,
 * when non-null, makes the row act as that conversation.
 */
@Composable
internal fun HomeWorkspaceItem(
    summary: WorkspaceSummary,
    conversation: Conversation?,
    formatConversationTime: (Long) -> String,
    currentUserName: String,
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    icons: HomeIcons,
    onConversationClick: (Conversation) -> Unit,
    onConversationLongClick: (Conversation) -> Unit,
    childrenExpanded: Boolean,
    showAll: Boolean,
    onWorkspaceClick: () -> Unit,
    onToggleShowAll: () -> Unit,
    onWorkspaceLongClick: () -> Unit,
) {
    val conversations = summary.conversations
    val childCount = conversations.size
    val pinnedChildCount = conversations.count(ConversationSummary::isPinned)
    // childCount > 0 keeps an empty workspace from counting as all pinned, since 0 == 0 would
    // otherwise hold.
    val allChildrenPinned = childCount > 0 && pinnedChildCount == childCount
    // Reads as childCount == 0 || (allChildrenPinned && conversation == null). Examples: 0
    // children gives true; 2 children both pinned with no conversation gives true; the same with a
    // conversation gives false.
    val emptyOrAllPinned = childCount == 0 || allChildrenPinned && conversation == null
    // A toggle exists for an empty or all-pinned workspace, which shows a hint, or for several
    // children. A single unpinned child acts as a direct link instead, so expanded is forced false
    // for it whatever childrenExpanded says.
    val hasChildToggle = emptyOrAllPinned || childCount > 1
    val expanded = childrenExpanded && hasChildToggle
    val unpinnedChildren = conversations.filterNot(ConversationSummary::isPinned)
    // The row stands for a single conversation when the caller gives one, or when the workspace
    // has exactly one unpinned child. One pinned child gives null, because that child is hidden
    // from the children list too.
    val fallbackConversation = conversation ?: if (childCount == 1 && !allChildrenPinned) {
        conversations.single().toHomeConversation()
    } else {
        null
    }
    // Preview example: 5 children, 2 pinned, no fallback gives "5 个对话，2 个置顶". With 0 pinned the
    // suffix is dropped, giving "5 个对话".
    val preview = when {
        childCount == 0 -> "暂无对话"
        fallbackConversation != null -> homePreviewText(fallbackConversation, currentUserName)
        else -> "$childCount 个对话" + if (pinnedChildCount > 0) "，$pinnedChildCount 个置顶" else ""
    }
    // A non-positive updatedAt falls back to createdAt. If both are 0 or less, timeMillis stays
    // non-positive, and both the visible time and the spoken time are omitted.
    val timeMillis = summary.updatedAtMillis.takeIf { it > 0 } ?: summary.createdAtMillis
    // The spoken text mirrors what is on screen. The preview is left out while expanded because it
    // is hidden then, and the time is left out for pinned rows because a pin icon replaces it. A
    // blank formatted time is skipped. A blank name is spoken as the unnamed-project label,
    // although the visible Text shows summary.name as is.
    val semanticsText = buildList {
        add("Workspace项目")
        add(summary.name.ifBlank { "未命名项目" })
        if (summary.isPinned) {
            add("已置顶")
        }
        if (!expanded) {
            add(preview)
        }
        if (!summary.isPinned && timeMillis > 0) {
            formatConversationTime(timeMillis).takeIf { it.isNotBlank() }?.let { add(it) }
        }
        if (hasChildToggle) {
            add(if (expanded) "已展开" else "已收起")
        }
    }.joinToString("，")
    // Only unpinned children are listed. Example: 6 children with 1 pinned gives 5, of which the
    // first 3 show until showAll is set.
    val childConversations = unpinnedChildren.map { it.toHomeConversation() }
    val visibleChildren = if (showAll) childConversations else childConversations.take(HomeWorkspaceInitiallyVisibleChildren)
    // The collapsed row is taller (70 against 58 app units) because it also carries the preview
    // line, which animates away as the row expands.
    val rowHeight by animateDpAsState(
        targetValue = if (expanded) CozeTokens.Spacing.app(58) else CozeTokens.Spacing.app(70),
        animationSpec = tween(
            durationMillis = HomeWorkspaceMotionDurationMillis,
            easing = HomeWorkspaceMotionEasing,
        ),
        label = "home-workspace-row-height",
    )
    val rowPadding by animateDpAsState(
        targetValue = if (expanded) CozeTokens.Spacing.app(8) else CozeTokens.Spacing.app(10),
        animationSpec = tween(
            durationMillis = HomeWorkspaceMotionDurationMillis,
            easing = HomeWorkspaceMotionEasing,
        ),
        label = "home-workspace-row-padding",
    )
    // The down chevron is turned -90 degrees while collapsed and returns to 0 when expanded, so
    // the rotation shows the state without swapping icons.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 0f else -90f,
        animationSpec = tween(
            durationMillis = HomeWorkspaceMotionDurationMillis,
            easing = HomeWorkspaceMotionEasing,
        ),
        label = "home-workspace-arrow-rotation",
    )
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(rowHeight)
                .background(CozeTheme.colorScheme.bg2)
                .testTag(HomeConversationListTestTags.WorkspaceRow(summary.id))
                .semantics(mergeDescendants = false) {
                    contentDescription = semanticsText
                    role = Role.Button
                }
                .combinedClickable(
                    onLongClick = onWorkspaceLongClick,
                    onClick = {
                        if (fallbackConversation != null) {
                            // A resolved conversation opens directly, so the toggle callback never
                            // fires for such rows.
                            onConversationClick(fallbackConversation)
                        } else if (emptyOrAllPinned || childCount > 1) {
                            // This condition equals hasChildToggle. With conversation null, every
                            // case lands in one branch or the other: 0 children, all pinned, more
                            // than 1, or exactly 1 unpinned as the fallback.
                            onWorkspaceClick()
                        }
                    },
                )
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = rowPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar key follows the conversation the row stands for, and falls back to the
            // workspace id otherwise.
            HomeProjectAvatar(
                fallbackConversation?.sessionId ?: summary.id,
                avatarImage,
                icons,
            )
            Spacer(Modifier.size(CozeTokens.Spacing.s2))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    ) {
                        Text(
                            text = summary.name,
                            modifier = Modifier.weight(1f),
                            color = primaryText,
                            style = CozeTokens.Typography.base16,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The chevron appears only when clicking actually toggles children,
                        // matching the onWorkspaceClick condition.
                        if (hasChildToggle) {
                            Icon(
                                imageVector = CozeIcons.chevronDown,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(CozeTokens.Spacing.s4)
                                    .rotate(chevronRotation),
                                tint = tertiaryText,
                            )
                        }
                    }
                    // A pin replaces the timestamp. An unpinned row with no positive time shows
                    // nothing on the right.
                    if (summary.isPinned) {
                        Icon(icons.pinFilled, null, Modifier.size(CozeTokens.Spacing.s4), tint = tertiaryText)
                    } else if (timeMillis > 0) {
                        Text(
                            text = formatConversationTime(timeMillis),
                            color = tertiaryText,
                            style = CozeTokens.Typography.xs12,
                            maxLines = 1,
                        )
                    }
                }
                // The preview shrinks toward the top with the same tween as the row height, so the
                // line collapses while the row itself shortens.
                AnimatedVisibility(
                    visible = !expanded,
                    enter = expandVertically(
                        animationSpec = tween(
                            durationMillis = HomeWorkspaceMotionDurationMillis,
                            easing = HomeWorkspaceMotionEasing,
                        ),
                        expandFrom = Alignment.Top,
                    ) + fadeIn(
                        animationSpec = tween(
                            durationMillis = HomeWorkspaceMotionDurationMillis,
                            easing = HomeWorkspaceMotionEasing,
                        ),
                    ),
                    exit = shrinkVertically(
                        animationSpec = tween(
                            durationMillis = HomeWorkspaceMotionDurationMillis,
                            easing = HomeWorkspaceMotionEasing,
                        ),
                        shrinkTowards = Alignment.Top,
                    ) + fadeOut(
                        animationSpec = tween(
                            durationMillis = HomeWorkspaceMotionDurationMillis,
                            easing = HomeWorkspaceMotionEasing,
                        ),
                    ),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        Text(
                            text = preview,
                            modifier = Modifier.weight(1f),
                            color = tertiaryText,
                            style = CozeTokens.Typography.sm14,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
        // The children block appears only when expanded, which already implies hasChildToggle.
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(
                animationSpec = tween(
                    durationMillis = HomeWorkspaceMotionDurationMillis,
                    easing = HomeWorkspaceMotionEasing,
                ),
                expandFrom = Alignment.Top,
            ) + fadeIn(
                animationSpec = tween(
                    durationMillis = HomeWorkspaceMotionDurationMillis,
                    easing = HomeWorkspaceMotionEasing,
                ),
            ),
            exit = shrinkVertically(
                animationSpec = tween(
                    durationMillis = HomeWorkspaceMotionDurationMillis,
                    easing = HomeWorkspaceMotionEasing,
                ),
                shrinkTowards = Alignment.Top,
            ) + fadeOut(
                animationSpec = tween(
                    durationMillis = HomeWorkspaceMotionDurationMillis,
                    easing = HomeWorkspaceMotionEasing,
                ),
            ),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Reaching this with emptyOrAllPinned means there are no unpinned children to
                // list. The hint's start padding of s4 + s5 lines it up with the child rows' text
                // rather than the row edge.
                if (emptyOrAllPinned) {
                    Text(
                        text = "项目对话均已置顶或归档，长按项目可新建对话",
                        color = tertiaryText,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier.padding(
                            start = CozeTokens.Spacing.s4 + CozeTokens.Spacing.s5,
                            end = CozeTokens.Spacing.s4,
                            bottom = CozeTokens.Spacing.s2,
                        ),
                    )
                } else {
                    // Child rows are shorter than the workspace row by s4 and drop dividers, so
                    // they read as nested entries.
                    visibleChildren.forEach { child ->
                        ConversationItem(
                            child,
                            currentUserName,
                            formatConversationTime,
                            avatarImage,
                            icons,
                            { onConversationClick(child) },
                            { onConversationLongClick(child) },
                            height = CozeTokens.Spacing.app(70) - CozeTokens.Spacing.s4,
                            showDivider = false,
                        )
                    }
                }
                // The threshold uses the unpinned count, so the toggle never appears alongside the
                // all-pinned hint, where that count is 0.
                if (childConversations.size > HomeWorkspaceInitiallyVisibleChildren) {
                    HomeWorkspaceChildrenToggle(
                        expanded = showAll,
                        onToggle = onToggleShowAll,
                    )
                }
            }
        }
    }
}

/**
 * These getters read the current CozeTheme on each composition. They can only be called from
 * composable code.
 */
internal val secondaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text5

internal val primaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text1

internal val tertiaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text3

/**
 * A fixed layout for the empty state, with only the color supplied by the caller. The
 * bottomPadding of s0 means ConversationList's coerceAtLeast effectively pads by bottomInset.
 */
internal fun homeConversationEmptyPresentation(contentColor: Color): HomeConversationEmptyPresentation =
    HomeConversationEmptyPresentation(
        icon = CozeIcons.package2,
        iconSize = CozeTokens.Spacing.s5,
        itemSpacing = CozeTokens.Spacing.s2,
        text = "暂无对话",
        contentColor = contentColor,
        textStyle = CozeTokens.Typography.sm14,
        bottomPadding = CozeTokens.Spacing.s0,
        contentAlignment = Alignment.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    )

/**
 * Example: 12, 2, 4, 6 gives "对话列表，12个对话，置顶 2个，Agent 4个，项目 6个". The sum of the three counts can
 * differ from the total when other group kinds hold entries.
 */
private fun homeConversationListDescription(
    conversationCount: Int,
    pinnedCount: Int,
    agentCount: Int,
    projectCount: Int,
): String = "对话列表，${conversationCount}个对话，置顶 ${pinnedCount}个，Agent ${agentCount}个，项目 ${projectCount}个"

/**
 * The skeleton draws status bar padding only when no content exists, as in the initial load. A
 * refresh over existing entries passes hasContent = true and gets none.
 */
internal fun homeConversationLoadingSkeletonConsumesStatusBarPadding(
    hasContent: Boolean,
) = !hasContent
