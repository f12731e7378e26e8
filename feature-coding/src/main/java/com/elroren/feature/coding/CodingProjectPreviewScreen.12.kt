package com.elroren.feature.coding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Bottom chat panel for the preview screen. When open, it shows a header and a message list above
 * the input at a fixed height. When closed, only the input shows, with square corners and no
 * elevation.
 */
@Composable
private fun PreviewChatPanel(
    open: Boolean,
    expanded: Boolean,
    messages: List<CodingChatMessage>,
    messageListState: LazyListState,
    messagesLoading: Boolean,
    olderMessagesLoading: Boolean,
    messagesHasMore: Boolean,
    messageScrollToBottomKey: Int,
    messagesError: String,
    assistantName: String,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    markdownRenderer: CozeMarkdownRenderer,
    onLoadOlder: () -> Unit,
    onClose: () -> Unit,
    onExpandedChange: (Boolean) -> Unit,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String) -> Unit,
    onOpenExternalUrl: (String) -> Boolean,
    onCopyText: (String) -> Boolean,
    onReportMessage: (CodingChatMessage) -> Unit,
    modifier: Modifier = Modifier,
    input: @Composable () -> Unit,
) {
    Surface(
        modifier
            .fillMaxWidth()
            .then(
                if (open) {
                    Modifier.height(if (expanded) PREVIEW_CHAT_EXPANDED_HEIGHT else PREVIEW_CHAT_COLLAPSED_HEIGHT)
                } else {
                    // When closed there is no height constraint, so the surface shrinks to the
                    // input row alone.
                    Modifier
                },
            ),
        shape = if (open) RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp) else RoundedCornerShape(0.dp),
        color = settingsCardBackground,
        elevation = if (open) 16.dp else 0.dp,
    ) {
        // The column fills the surface only when open, so that the message list's weight(1f) has a
        // fixed height to share out; when closed it wraps the input row.
        Column(
            modifier = if (open) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            if (open) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The drag handle is only drawn; it has no gesture attached.
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 6.dp)
                            .size(width = 32.dp, height = 4.dp),
                        shape = CircleShape,
                        color = settingsTertiaryText,
                    ) {}
                    Surface(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = CozeTokens.Spacing.s4)
                            .size(32.dp)
                            .clickable(onClick = onClose),
                        shape = CircleShape,
                        color = settingsSubtleBackground,
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                CozeIcons.Close,
                                contentDescription = "Close",
                                modifier = Modifier.size(18.dp),
                                tint = settingsPrimaryText,
                            )
                        }
                    }
                    // A blank name falls back to "Agent". The 64dp side padding keeps the centred
                    // title clear of the close button and the expand icon.
                    Text(
                        assistantName.ifBlank { "Agent" },
                        modifier = Modifier.padding(horizontal = 64.dp),
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        color = settingsPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The icon shows the current state, and each tap requests the opposite one.
                    Icon(
                        if (expanded) CozeIcons.ChevronDown else CozeIcons.Maximize,
                        contentDescription = if (expanded) "收起对话" else "展开对话",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = CozeTokens.Spacing.s4)
                            .size(22.dp)
                            .clickable { onExpandedChange(!expanded) },
                        tint = settingsPrimaryText,
                    )
                }
                // weight(1f) gives the list all height left between the 56dp header and the input,
                // which keeps the input pinned to the bottom. The deploy callback drops its second
                // argument and forwards only the project id.
                CodingBuilderChatMessageList(
                    messages = messages,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    listState = messageListState,
                    loading = messagesLoading,
                    loadingOlder = olderMessagesLoading,
                    hasMoreOlderMessages = messagesHasMore,
                    onLoadOlder = onLoadOlder,
                    scrollToBottomKey = messageScrollToBottomKey,
                    error = messagesError,
                    projectId = projectId,
                    codingChatRepository = codingChatRepository,
                    markdownRenderer = markdownRenderer,
                    onOpenPreview = onOpenPreview,
                    onOpenDeploy = { targetProjectId, _ -> onOpenDeploy(targetProjectId) },
                    onOpenExternalUrl = onOpenExternalUrl,
                    onCopyText = onCopyText,
                    onReportMessage = onReportMessage,
                )
            }
            // The input is drawn in both states and always last, below the list when open.
            input()
        }
    }
}
