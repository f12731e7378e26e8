/*
 * Builds the pieces of the home conversation list: the kind icon and preview text, avatars with a
 * fallback, the conversation row, the entry dispatcher and the page-loading footer.
 * HomeConversationEntryRow sends a conversation entry to ConversationItem and a workspace entry to
 * HomeWorkspaceItem, passing the expanded-id sets and callbacks through. ConversationItem derives
 * its preview and time text once and uses them for both the visible texts and the merged
 * accessibility description. Image loading stays with the caller's avatarImage, which gets the URL
 * and a fallback composable; RemoteAvatar skips it for a blank URL. Test tags are keyed by session
 * id or workspace id.
 */
package com.elroren.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.conversation.WorkspaceSummary
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shared by the avatar boxes and by the divider inset in ConversationItem, so changing it moves
 * both.
 */
internal val HomeConversationAvatarSize: Dp = 40.dp

/** The icon a conversation of this kind shows when it has no avatar image. */
internal fun icon(kind: ConversationKind, icons: HomeIcons): ImageVector =
    when (kind) {
        // As a returned when over ConversationKind, it has to name every kind, so a new kind stops
        // compiling until it gets an icon here.
        ConversationKind.Agent -> icons.bot
        ConversationKind.Project -> icons.messageSquare
        ConversationKind.Code -> icons.codeXml
        ConversationKind.Video -> icons.clapperboard
    }

/** The preview line of a conversation row; a mention of the current user is called out first. */
internal fun homePreviewText(conversation: Conversation, currentUserName: String): String {
    // Whitespace-only previews count as blank and get the placeholder too.
    val preview = conversation.preview.ifBlank { "暂无消息，快去聊聊吧" }
    // The prefix needs both conditions. For example, isMentioned true with a blank currentUserName
    // shows only the preview.
    return if (conversation.isMentioned && currentUserName.isNotBlank()) "[有人@我] $preview" else preview
}

/** The avatar image through the host's loader; the kind icon on fallbackColor while none loads. */
@Composable
internal fun RemoteAvatar(
    avatarUrl: String,
    contentDescription: String,
    fallbackColor: Color,
    fallbackIcon: ImageVector,
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
) {
    // The fallback fills whatever box the caller clipped, so the circle or rounded shape comes
    // from the parent.
    val fallback: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize().background(fallbackColor),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = fallbackIcon,
                contentDescription = contentDescription.ifBlank { null },
                modifier = Modifier.size(20.dp),
                tint = secondaryText,
            )
        }
    }
    // A blank URL never reaches the loader; otherwise the loader receives the fallback and decides
    // when to show it.
    if (avatarUrl.isBlank()) fallback() else avatarImage(avatarUrl, fallback)
}

/** A workspace's square avatar: the project icon on the neutral fill. */
@Composable
internal fun HomeProjectAvatar(
    id: String,
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    icons: HomeIcons,
) {
    // The workspace avatar is always the rounded square, with the same size and Avatar tag as
    // conversation rows.
    Box(
        modifier = Modifier
            .size(HomeConversationAvatarSize)
            .clip(RoundedCornerShape(CozeTokens.Spacing.s2))
            .testTag(HomeConversationListTestTags.Avatar(id)),
    ) {
        // HomeProjectAvatarContent returns a composable, which the trailing () calls at once. Here
        // it always gets an empty avatarUrl and the Project type and kind.
        HomeProjectAvatarContent(
            type = ConversationType.Project,
            avatarUrl = "",
            fallbackColor = CozeTheme.colorScheme.bg3,
            kind = ConversationKind.Project,
            icons = icons,
            avatarImage = avatarImage,
            projectIconSize = 20.dp,
        )()
    }
}

/** One conversation row: avatar, title with its time or pin, preview and unread badge. */
@Composable
internal fun ConversationItem(
    conversation: Conversation,
    currentUserName: String,
    formatConversationTime: (Long) -> String,
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    icons: HomeIcons,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    height: Dp = CozeTokens.Spacing.app(70),
    showDivider: Boolean = true,
) {
    // Computed once, so the visible preview and the row's accessibility description always agree.
    val preview = homePreviewText(conversation, currentUserName)
    // Zero or negative timestamps give "" without calling formatConversationTime.
    val time = conversation.timestampMillis.takeIf { it > 0 }?.let(formatConversationTime).orEmpty()
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .testTag(HomeConversationListTestTags.Row(conversation.sessionId))
                .semantics(mergeDescendants = true) {
                    // Blank parts are left out, so a row with no time reads "title，preview". Role
                    // Button below marks the whole merged row as one control.
                    contentDescription = listOf(conversation.title, preview, time)
                        .filter { it.isNotBlank() }
                        .joinToString("，")
                    role = Role.Button
                }
                .combinedClickable(onLongClick = onLongClick, onClick = onClick)
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Private conversations get a circle; every other type gets the rounded square also
            // used for workspaces.
            Box(
                modifier = Modifier
                    .size(HomeConversationAvatarSize)
                    .clip(if (conversation.type == ConversationType.Private) CircleShape else RoundedCornerShape(CozeTokens.Spacing.s2))
                    .testTag(HomeConversationListTestTags.Avatar(conversation.sessionId)),
            ) {
                HomeProjectAvatarContent(
                    type = conversation.type,
                    avatarUrl = conversation.avatarUrl,
                    fallbackColor = CozeTheme.colorScheme.bg3,
                    kind = conversation.kind,
                    icons = icons,
                    avatarImage = avatarImage,
                    projectIconSize = 20.dp,
                )()
            }
            Spacer(Modifier.size(CozeTokens.Spacing.s2))
            // The text column takes the width left after the avatar, so long titles and previews
            // are cut with an ellipsis before the time, pin or badge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = conversation.title,
                        modifier = Modifier.weight(1f),
                        color = primaryText,
                        style = CozeTokens.Typography.base16,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A pinned row shows the pin instead of its time, so the time is never shown
                    // for pinned conversations.
                    if (conversation.isPinned) {
                        Icon(icons.pinFilled, null, Modifier.size(CozeTokens.Spacing.s4), tint = tertiaryText)
                    } else if (time.isNotEmpty()) {
                        Text(text = time, color = tertiaryText, style = CozeTokens.Typography.xs12, maxLines = 1)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = preview,
                        modifier = Modifier.weight(1f),
                        color = tertiaryText,
                        style = CozeTokens.Typography.sm14,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The badge also appears when only isUnread is set; its text is then empty,
                    // leaving only the padded red shape.
                    if (conversation.unreadCount > 0 || conversation.isUnread) {
                        Box(
                            modifier = Modifier
                                .padding(start = CozeTokens.Spacing.s1)
                                .clip(CircleShape)
                                .background(CozeTheme.colorScheme.red3)
                                .testTag(HomeConversationListTestTags.AvatarBadge(conversation.sessionId))
                                .padding(horizontal = 6.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Counts above 99 show "99+". For example, 150 gives "99+", 5 gives
                            // "5" and 0 gives "".
                            Text(
                                text = if (conversation.unreadCount > 99) "99+" else conversation.unreadCount.takeIf { it > 0 }?.toString() ?: "",
                                color = Color.White,
                                style = CozeTokens.Typography.xs12,
                            )
                        }
                    }
                }
            }
        }
        if (showDivider) {
            // The inset is the row's start padding plus the avatar and the spacer, s4 + 40dp + s2,
            // so the line starts under the text column.
            Divider(
                modifier = Modifier.padding(start = CozeTokens.Spacing.s4 + HomeConversationAvatarSize + CozeTokens.Spacing.s2),
                color = CozeTheme.colorScheme.border1,
            )
        }
    }
}

/** One entry of a conversation group: a conversation row or a workspace with its children. */
@Composable
internal fun HomeConversationEntryRow(
    entry: HomeConversationListEntry,
    currentUserName: String,
    formatConversationTime: (Long) -> String,
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    icons: HomeIcons,
    onConversationClick: (Conversation) -> Unit,
    onConversationLongClick: (Conversation) -> Unit,
    expandedWorkspaceIds: Set<String>?,
    expandedProjectIds: Set<String>?,
    onWorkspaceClick: ((WorkspaceSummary) -> Unit)?,
    onWorkspaceLongClick: ((WorkspaceSummary) -> Unit)?,
    onGroupToggle: ((String) -> Unit)?,
) {
    // Conversation entries keep ConversationItem's default height and divider.
    when (entry) {
        is HomeConversationListEntry.ConversationItem -> ConversationItem(
            conversation = entry.value,
            currentUserName = currentUserName,
            formatConversationTime = formatConversationTime,
            avatarImage = avatarImage,
            icons = icons,
            onClick = { onConversationClick(entry.value) },
            onLongClick = { onConversationLongClick(entry.value) },
        )
        is HomeConversationListEntry.WorkspaceItem -> {
            // Null id sets count as empty, so nothing is expanded. Both flags are looked up by the
            // workspace id: childrenExpanded in expandedWorkspaceIds and showAll in
            // expandedProjectIds. Null callbacks make the matching click a no-op.
            val workspace = entry.value
            HomeWorkspaceItem(
                summary = workspace,
                conversation = entry.mergedPinnedConversation,
                formatConversationTime = formatConversationTime,
                currentUserName = currentUserName,
                avatarImage = avatarImage,
                icons = icons,
                onConversationClick = onConversationClick,
                onConversationLongClick = onConversationLongClick,
                childrenExpanded = expandedWorkspaceIds.orEmpty().contains(workspace.id),
                showAll = expandedProjectIds.orEmpty().contains(workspace.id),
                onWorkspaceClick = { onWorkspaceClick?.invoke(workspace) },
                onToggleShowAll = { onGroupToggle?.invoke(workspace.id) },
                onWorkspaceLongClick = { onWorkspaceLongClick?.invoke(workspace) },
            )
        }
    }
}

/** The footer spinner while the next page of conversations loads. */
@Composable
internal fun HomeConversationPageLoadingIndicator() {
    // A fixed content description lets screen readers announce the footer, which has no text of
    // its own.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(CozeTokens.Spacing.s4)
            .testTag(HomeConversationListTestTags.PageLoading)
            .semantics { contentDescription = "加载更多对话" },
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = tertiaryText)
    }
}
