/*
 * Draws the chat screen's top bar as one stateless row: the navigation button with its badge, a
 * title block that takes the spare width, an optional agent-upgrade entry, then the action icons
 * and the more menu. Every click goes back out through the callbacks, and the more menu gets
 * moreMenuExpanded and onMoreMenuExpandedChange unchanged, so any expansion state lives with the
 * caller.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.components.chat.LocalCozeAgentUpgradeHeaderEntry
import com.elroren.ui.components.insets.cozeStatusBarsWindowInsetsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The normal chat header: the back or conversation-list button with the global unread badge, the
 * title block, then search, add-member and the more menu. Search and the other fixed menu actions
 * go to onOpenMenuAction, except NewConversation, which creates a project, and
 * ConversationSettings, which opens the conversation info. Each more-menu click also reports the
 * entry's label to onMoreMenuItemClick.
 */
@Composable
internal fun ChatHeader(
    presentation: ChatHeaderPresentation,
    icons: ChatHeaderIcons,
    localProjectPresentation: ChatLocalProjectPresentation?,
    onBack: () -> Unit,
    onTitleClick: (() -> Unit)?,
    onOpenMore: () -> Unit,
    onCreateProject: () -> Unit,
    onOpenMenuAction: (ChatHeaderMenuAction) -> Unit,
    onOpenAgentPanel: (ChatHeaderPanelEntry) -> Unit,
    selectedAgentPanelId: String?,
    moreMenuExpanded: Boolean?,
    onMoreMenuExpandedChange: ((Boolean) -> Unit)?,
    isProjectBanned: Boolean,
    onShowText: (String) -> Unit,
    canOpenCollaboration: Boolean,
    onOpenCollaboration: () -> Unit,
    globalUnreadBadgeText: String?,
    onMoreMenuItemClick: ((String) -> Unit)?,
) {
    val colors = CozeTheme.colorScheme
    // The background comes before the inset padding, so it also paints the strip that padding
    // adds; the fixed height then applies only to the content row below it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(chatHeaderBackground)
            .cozeStatusBarsWindowInsetsPadding()
            .height(ChatHeaderHeight)
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // TopEnd alignment lays the badge over the icon's top-right corner instead of placing it
        // beside the icon.
        Box(contentAlignment = Alignment.TopEnd) {
            // Both icon variants call the same onBack, so the caller decides whether the tap opens
            // the list or navigates back.
            ChatHeaderIcon(
                icon = if (presentation.showConversationList) icons.menu else icons.chevronLeft,
                contentDescription = if (presentation.showConversationList) "会话列表" else "返回",
                onClick = onBack,
            )
            // The badge shows only with the conversation-list button and a non-blank count.
            val badge = globalUnreadBadgeText?.takeIf { presentation.showConversationList && it.isNotBlank() }
            if (badge != null) {
                Text(
                    text = badge,
                    color = colors.bg1,
                    style = CozeTokens.Typography.xs12,
                    modifier = Modifier
                        .background(chatUnreadBadgeColor(ChatUnreadBadgeColorRole.Background), RoundedCornerShape(CozeTokens.Spacing.app(8)))
                        .padding(horizontal = CozeTokens.Spacing.app(4)),
                )
            }
        }
        // The weight pushes every later icon to the end edge. The clickable modifier is added only
        // when onTitleClick is non-null, so a title without a handler gets no click or ripple.
        Column(
            modifier = Modifier
                .weight(1f)
                .then(if (onTitleClick != null) Modifier.clickable(onClick = onTitleClick) else Modifier),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = presentation.title,
                color = colors.text1,
                fontWeight = FontWeight.Medium,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The branches are checked in order, so a disconnected project hides even a non-blank
            // subtitle. When connected with a blank subtitle, nothing is drawn and the title is
            // centred alone.
            when {
                // A disconnected local project offers its reconnect in place of the subtitle.
                localProjectPresentation?.disconnected == true -> Text(
                    text = "本地连接已断开，点击重连",
                    color = colors.text3,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    modifier = Modifier.clickable(onClick = localProjectPresentation.onReconnect),
                )

                presentation.subtitle.isNotBlank() -> Text(
                    text = presentation.subtitle,
                    color = colors.text3,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The upgrade entry appears only when a non-null value is provided for the composition
        // local above this header.
        LocalCozeAgentUpgradeHeaderEntry.current?.let { ChatHeaderAgentUpgradeButton(it) }
        if (presentation.showSearchAction) {
            ChatHeaderIcon(
                icon = icons.search,
                contentDescription = "搜索",
                onClick = { onOpenMenuAction(ChatHeaderMenuAction.Search) },
            )
        }
        // When canOpenCollaboration is false the add-member icon is left out entirely, whatever
        // isProjectBanned says.
        if (canOpenCollaboration) {
            // A banned project keeps the button but only explains why it does nothing.
            ChatHeaderIcon(
                icon = icons.userPlus,
                contentDescription = "添加成员",
                enabled = !isProjectBanned,
                onClick = onOpenCollaboration,
                onDisabledClick = { onShowText("暂不支持新增成员") },
            )
        }
        // The label is reported before the action is dispatched, and only when the action matches
        // an entry in menuEntries; with duplicate actions, the first matching entry's label is
        // used.
        ChatHeaderMoreMenu(
            entries = presentation.menuEntries,
            panelEntries = presentation.panelEntries,
            activePanelId = selectedAgentPanelId,
            expanded = moreMenuExpanded,
            onExpandedChange = onMoreMenuExpandedChange,
            icons = icons,
            onMenuItemClick = { action ->
                presentation.menuEntries.firstOrNull { it.action == action }?.let { entry ->
                    onMoreMenuItemClick?.invoke(entry.label)
                }
                when (action) {
                    ChatHeaderMenuAction.NewConversation -> onCreateProject()
                    ChatHeaderMenuAction.ConversationSettings -> onOpenMore()
                    else -> onOpenMenuAction(action)
                }
            },
            onPanelEntryClick = onOpenAgentPanel,
        )
    }
}
