/*
 * Connects a chat's messages to the generic project report flow and supplies the chat-specific
 * screen for picking evidence messages. ChatProjectReportCoordinator filters the messages that can
 * be reported, builds a counting function, and gives ProjectReportCoordinator a picker whose open
 * lambda renders ChatProjectReportEvidenceSelector. The selector is a modal bottom sheet that
 * keeps its own selection state, seeded from the ids the coordinator passes in. Taps toggle that
 * state through toggleChatProjectReportSelection, and confirming hands the chosen ids back through
 * the coordinator's confirm callback, while dismissing drops them.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.rememberCozeModalBottomSheetState
import com.elroren.ui.coroutines.LocalCozeBackgroundDispatcher
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The counting lambda works over the full message list, while the picker only ever shows the
 * filtered list. Most parameters are passed through unchanged to the selector and MessageList.
 */
@Composable
fun ChatProjectReportCoordinator(
    target: ProjectReportTarget,
    reportRepository: ReportRepository,
    messages: List<ChatMessage>,
    initialMessageIds: List<String>,
    assistantName: String,
    assistantAvatarUrl: String,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    bubbleIcons: ChatMessageBubbleIcons,
    currentUserId: String,
    currentUserName: String,
    currentUserAvatarUrl: String,
    viewportSize: IntSize,
    loadPreviewImage: @Composable (String) -> Painter,
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    onLoadPrevious: () -> Unit,
    isLoadingPrevious: Boolean,
    canLoadPrevious: Boolean,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on messages, so the filter runs again only when the message list changes rather than
    // on every recomposition. The result drives both hasMessages and the list the selector
    // displays.
    val reportableMessages = remember(messages) {
        messages.filter { canSelectChatMessageForReport(it) }
    }
    // Counts logical messages against every message, not just the reportable ones, and turns the
    // ids into a set so a repeated id is counted once. It is remembered with the same key so the
    // coordinator gets the same lambda instance until messages changes.
    val selectedMessageCount: (List<String>) -> Int = remember(messages) {
        { selectedMessageIds -> chatSelectedLogicalMessageCount(messages, selectedMessageIds.toSet()) }
    }
    // The picker's hasMessages is false when no message passes canSelectChatMessageForReport. The
    // open lambda still receives only the filtered list; with no messages, the field's tap loads
    // previous ones.
    ProjectReportCoordinator(
        target = target,
        reportRepository = reportRepository,
        initialMessageIds = initialMessageIds,
        selectedMessageCount = selectedMessageCount,
        evidencePicker = ProjectReportEvidencePicker(
            hasMessages = reportableMessages.isNotEmpty(),
            open = { selectedMessageIds, dismissSelector, confirmSelection ->
                ChatProjectReportEvidenceSelector(
                    messages = reportableMessages,
                    initialSelectedMessageIds = selectedMessageIds,
                    assistantName = assistantName,
                    assistantAvatarUrl = assistantAvatarUrl,
                    attachmentIcons = attachmentIcons,
                    markdownIcons = markdownIcons,
                    bubbleIcons = bubbleIcons,
                    currentUserId = currentUserId,
                    currentUserName = currentUserName,
                    currentUserAvatarUrl = currentUserAvatarUrl,
                    viewportSize = viewportSize,
                    loadPreviewImage = loadPreviewImage,
                    loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                    onLoadPrevious = onLoadPrevious,
                    isLoadingPrevious = isLoadingPrevious,
                    canLoadPrevious = canLoadPrevious,
                    onOpenAttachment = onOpenAttachment,
                    onReferenceAttachment = onReferenceAttachment,
                    onDismiss = dismissSelector,
                    onConfirm = confirmSelection,
                    onShowError = onShowError
                )
            },
            retry = onLoadPrevious
        ),
        onShowText = onShowText,
        onShowError = onShowError,
        onDismiss = onDismiss
    )
}

/**
 * Selection lives only inside this sheet. The caller sees it only when onConfirm runs, and
 * onDismiss passes nothing back, so unconfirmed taps are lost on close.
 */
@Composable
private fun ChatProjectReportEvidenceSelector(
    messages: List<ChatMessage>,
    initialSelectedMessageIds: List<String>,
    assistantName: String,
    assistantAvatarUrl: String,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    bubbleIcons: ChatMessageBubbleIcons,
    currentUserId: String,
    currentUserName: String,
    currentUserAvatarUrl: String,
    viewportSize: IntSize,
    loadPreviewImage: @Composable (String) -> Painter,
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    onLoadPrevious: () -> Unit,
    isLoadingPrevious: Boolean,
    canLoadPrevious: Boolean,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
    onShowError: (String) -> Unit
) {
    // Keyed on initialSelectedMessageIds, so if the coordinator supplies a different id list the
    // local selection resets to it and any unconfirmed taps are discarded. The incoming ids go
    // through normalizeProjectReportMessageIds before they seed the state.
    var selection by remember(initialSelectedMessageIds) {
        mutableStateOf(
            ChatProjectReportSelectionState(normalizeProjectReportMessageIds(initialSelectedMessageIds))
        )
    }
    val scrollIcons = rememberChatScrollIcons()
    // Recomputed on each recomposition from the current selection, counted against the list shown
    // in this sheet, so the header follows every tap.
    val selectedMessageCount =
        chatSelectedLogicalMessageCount(messages, selection.selectedMessageIds.toSet())
    val sheetState = rememberCozeModalBottomSheetState(true)
    // The sheet has no drag handle, so the header row below is its top edge. Both dismissal by the
    // sheet and the close button route to the same onDismiss.
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .padding(top = CozeTokens.Spacing.s14)
            .fillMaxHeight(),
        state = sheetState,
        shape = RoundedCornerShape(
            topStart = CozeTokens.Radius.roundedXl,
            topEnd = CozeTokens.Radius.roundedXl
        ),
        containerColor = MaterialTheme.colors.secondary,
        dragHandle = null
    ) {
        // The column fills the sheet height so the list can take the leftover space between the
        // header and the footer.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header has a fixed height, with the title centred and the close button pinned to
            // the end.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CozeTokens.Spacing.s14)
                    .padding(horizontal = CozeTokens.Spacing.s4),
                contentAlignment = Alignment.TopStart
            ) {
                // The header string is built from the live logical count followed by a fixed "/20"
                // part, so it changes whenever selection changes.
                Text(
                    text = "\u5df2\u9009\u62e9 " + selectedMessageCount + "/20 \u6761\u6d88\u606f",
                    modifier = Modifier.align(Alignment.Center),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.lg18Medium
                )
                // The round close button is clipped with the maximum radius and calls onDismiss,
                // so closing here also discards the current selection.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(CozeTokens.Spacing.s8)
                        .clip(RoundedCornerShape(CozeTokens.Radius.max))
                        .background(CozeTheme.colorScheme.greyFill1)
                        .cozeClickable(
                            color = CozeTheme.colorScheme.greyFill2,
                            onClick = onDismiss
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The escaped contentDescription string is what accessibility services read
                    // for this icon.
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "\u5173\u95ed\u804a\u5929\u8bc1\u636e\u9009\u62e9",
                        modifier = Modifier.size(CozeTokens.Spacing.s5),
                        tint = CozeTheme.colorScheme.text1
                    )
                }
            }
            // MessageList runs in selection mode with the current ids as a set for highlighting.
            // weight(1f) gives it only the space left after the header and footer, so the confirm
            // button stays visible. On a tap, chatSelectionSourceMessageIds turns the tapped
            // message into the ids it stands for within this list, and
            // toggleChatProjectReportSelection returns the next state.
            MessageList(
                backgroundDispatcher = LocalCozeBackgroundDispatcher.current,
                messages = messages,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                customKnowledgeLibraryContainerKind = ConversationKind.Project,
                selectedMessageIds = selection.selectedMessageIds.toSet(),
                isSelectionMode = true,
                onTap = { message ->
                    val result = toggleChatProjectReportSelection(
                        state = selection,
                        sourceMessageIds = chatSelectionSourceMessageIds(messages, message)
                    )
                    if (result.limitReached) {
                        // The error appears only when the toggle result reports the limit. The
                        // result is still assigned to selection afterwards, so whatever state the
                        // toggle returns in that case is what the sheet keeps.
                        onShowError("\u6700\u591a\u9009\u62e920\u6761\u6d88\u606f")
                    }
                    selection = result
                },
                onReferenceAttachment = onReferenceAttachment,
                onOpenAttachment = onOpenAttachment,
                loadPreviewImage = loadPreviewImage,
                loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                onLoadPrevious = onLoadPrevious,
                isLoadingPrevious = isLoadingPrevious,
                canLoadPrevious = canLoadPrevious,
                assistantName = assistantName,
                assistantAvatarUrl = assistantAvatarUrl,
                currentUserId = currentUserId,
                currentUserName = currentUserName,
                currentUserAvatarUrl = currentUserAvatarUrl,
                viewportSize = viewportSize,
                attachmentIcons = attachmentIcons,
                markdownIcons = markdownIcons,
                messageBubbleIcons = bubbleIcons,
                scrollIcons = scrollIcons
            )
            // The footer uses the same colour as the sheet container, so the button area blends
            // with the sheet.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.secondary
            ) {
                // navigationBarsPadding keeps the button above the system navigation bar before
                // the regular inner padding is applied.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(CozeTokens.Spacing.s4),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The button is enabled only while selection.canConfirm holds. It sends the
                    // ordered id list, not the set used for display, to onConfirm, which here is
                    // the coordinator's confirmSelection.
                    CozeButton(
                        modifier = Modifier.fillMaxWidth(),
                        size = ButtonSize.Large,
                        enabled = selection.canConfirm,
                        onClick = { onConfirm(selection.selectedMessageIds) }
                    ) {
                        // The label comes from the shared ChatProjectReportConfirmText value
                        // instead of an inline string.
                        Text(
                            text = ChatProjectReportConfirmText,
                            style = CozeTokens.Typography.lg18Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
