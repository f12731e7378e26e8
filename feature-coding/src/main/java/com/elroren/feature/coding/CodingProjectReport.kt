/*
 * Turns a coding chat history into selectable report evidence and shows the sheet for picking it
 * inside a project report flow. Chat messages are folded into one entry per user message and one
 * per run of non-user messages, each keyed by a non-blank evidence id. The dialog takes either
 * those derived entries or a paged list from the caller, wraps the selector sheet in an evidence
 * picker and hands it to the report capability. The sheet scrolls to the newest entry once, then
 * asks for older pages when the list is empty or the user nears the top, while more pages exist,
 * none is loading and no load error is pending.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ProjectReportType
import com.elroren.domain.report.ReportRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.rememberCozeModalBottomSheetState
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Upper bound shown in the sheet header as the "selected / max" count.
 */
internal const val CodingReportEvidenceMaxCount = 20

/**
 * Only user messages and Answer-kind messages can carry evidence; every other role or kind yields
 * null even when an id is set. Blank ids count as missing, so callers can treat null as "not
 * selectable".
 */
internal fun codingReportEvidenceMessageId(message: CodingChatMessage): String? {
    val rawEvidenceId = if (message.role == "user") {
        message.reportEvidenceId
    } else if (message.kind == CodingChatMessageKind.Answer) {
        message.reportEvidenceId
    } else {
        null
    }
    return rawEvidenceId?.takeIf { it.isNotBlank() }
}

internal fun codingReportEvidenceMessages(
    messages: List<CodingChatMessage>,
): List<CodingReportEvidenceMessage> {
    val evidenceMessages = mutableListOf<CodingReportEvidenceMessage>()
    // The index is advanced by hand because the inner loop consumes a whole group of non-user
    // messages at once.
    var index = 0
    while (index < messages.size) {
        val message = messages[index]
        // A user message stands alone; without a usable id it is skipped, but the index still
        // advances past it.
        if (message.role == "user") {
            // Blank content is replaced by a fixed placeholder text so the row never renders
            // empty.
            codingReportEvidenceMessageId(message)?.let { evidenceId ->
                val safeMessage = message.copy(
                    content = message.content.ifBlank { "消息内容为空" },
                    reportEvidenceId = evidenceId,
                )
                evidenceMessages.add(CodingReportEvidenceMessage(evidenceId, safeMessage))
            }
            index += 1
            continue
        }
        // Non-user messages up to the next user message form one group; since messages[groupStart]
        // is known not to be a user, the inner loop advances at least once and the outer loop
        // always makes progress.
        val groupStart = index
        while (index < messages.size && messages[index].role != "user") {
            index += 1
        }
        val group = messages.subList(groupStart, index)
        // The id comes from the last message in the group that has one, while the shown content
        // comes from the last non-blank Answer, falling back to the id source. Example: group
        // [tool, answer A1 "hi" id a1, answer A2 "" id a2] yields id a2 showing A1's text, copied
        // with reportEvidenceId set to a2. A group where no message has an id adds nothing.
        val evidenceSource = group.lastOrNull { codingReportEvidenceMessageId(it) != null }
        if (evidenceSource != null) {
            val renderedMessage = group
                .lastOrNull {
                    it.kind == CodingChatMessageKind.Answer && it.content.isNotBlank()
                }
                ?: evidenceSource
            // requireNotNull cannot throw here because evidenceSource was selected for having a
            // non-null id.
            val evidenceId = requireNotNull(codingReportEvidenceMessageId(evidenceSource))
            val safeMessage = renderedMessage.copy(
                content = renderedMessage.content.ifBlank { "消息内容为空" },
                reportEvidenceId = evidenceId,
            )
            evidenceMessages.add(CodingReportEvidenceMessage(evidenceId, safeMessage))
        }
    }
    // Duplicate ids keep their first occurrence, which keeps the LazyColumn keys below unique for
    // derived lists.
    return evidenceMessages.distinctBy { it.id }
}

/**
 * Builds the list after an older page arrives: older entries come first in their own order, minus
 * ids already in current and repeats within older, followed by current unchanged. Example: current
 * [b, c], older [a, b, a] gives [a, b, c].
 */
internal fun prependDistinctCodingReportEvidenceMessages(
    current: List<CodingReportEvidenceMessage>,
    older: List<CodingReportEvidenceMessage>,
): List<CodingReportEvidenceMessage> {
    val currentIds = current.mapTo(mutableSetOf()) { it.id }
    val olderIds = mutableSetOf<String>()
    // The currentIds check runs first, so ids already shown are never recorded; olderIds.add
    // returns false on a repeat, filtering and recording in a single pass.
    return older
        .filter { it.id !in currentIds && olderIds.add(it.id) }
        .plus(current)
}

/**
 * The picker is offered when entries are already shown or the paging state reports another page
 * can be fetched, so an empty first page does not hide it.
 */
internal fun isCodingReportEvidencePickerAvailable(
    messages: List<CodingReportEvidenceMessage>,
    pagingState: CodingReportEvidencePagingState?,
): Boolean = messages.isNotEmpty() || pagingState?.canLoadMore == true

/**
 * Auto-load only fills an empty list; once a load error is set it stops, leaving retry to the
 * error row instead of re-requesting in a loop.
 */
internal fun shouldAutoLoadCodingReportEvidence(
    messages: List<CodingReportEvidenceMessage>,
    hasMore: Boolean,
    loadingOlder: Boolean,
    loadMoreError: String?,
): Boolean = messages.isEmpty() && hasMore && !loadingOlder && loadMoreError == null

@Composable
internal fun CodingProjectReportDialog(
    projectId: String,
    codingChatRepository: CodingChatRepository,
    reportRepository: ReportRepository,
    reportUiCapability: CodingProjectReportUiCapability,
    markdownRenderer: CozeMarkdownRenderer,
    messages: List<CodingChatMessage>,
    assistantName: String = "扣子编程",
    assistantAvatarUrl: String? = "",
    selectedMessageIds: List<String> = emptyList(),
    targetName: String? = null,
    messagesLoading: Boolean = false,
    messagesError: String? = null,
    evidenceLoading: Boolean = false,
    evidenceError: String? = null,
    evidencePaging: CodingReportEvidencePagingState? = null,
    onLoadEvidence: () -> Unit = {},
    onLoadMoreEvidence: () -> Unit = {},
    onDismiss: () -> Unit,
) {
    val evidencePagingState = evidencePaging
    // With a paging state its items are shown as they are; otherwise the entries are derived from
    // messages and recomputed only when that list changes.
    val displayedEvidenceMessages = evidencePagingState?.items
        ?: remember(messages) { codingReportEvidenceMessages(messages) }
    val paginatedPickerAvailable = isCodingReportEvidencePickerAvailable(
        messages = displayedEvidenceMessages,
        pagingState = evidencePagingState,
    )
    val reportTarget = ProjectReportTarget(ProjectReportType.Coding, projectId)
    // Loading merges both sources, and evidenceError wins over messagesError when both are set.
    // The open lambda receives the picker's own selection and callbacks, which shadow the outer
    // selectedMessageIds parameter inside it.
    val evidencePicker = CodingProjectReportEvidencePicker(
        loading = evidenceLoading || messagesLoading,
        error = evidenceError ?: messagesError,
        hasMessages = paginatedPickerAvailable,
        open = { selectedMessageIds, dismissSelector, confirmSelector ->
            CodingReportEvidenceSelector(
                messages = displayedEvidenceMessages,
                projectId = projectId,
                codingChatRepository = codingChatRepository,
                markdownRenderer = markdownRenderer,
                assistantName = assistantName,
                assistantAvatarUrl = assistantAvatarUrl,
                selectedMessageIds = selectedMessageIds,
                loadingOlder = evidencePagingState?.loadingCursor != null,
                hasMore = evidencePagingState?.hasMore == true,
                loadMoreError = evidencePagingState?.loadMoreError,
                onLoadMore = onLoadMoreEvidence,
                onDismiss = dismissSelector,
                onConfirm = confirmSelector,
            )
        },
        retry = onLoadEvidence,
    )
    // The capability renders the report UI; initialMessageIds seeds its selection, and toasts go
    // through CozeToastManager.
    reportUiCapability.Report(
        CodingProjectReportRequest(
            target = reportTarget,
            reportRepository = reportRepository,
            initialMessageIds = selectedMessageIds,
            targetTitle = targetName,
            evidencePicker = evidencePicker,
            onShowText = CozeToastManager::showText,
            onShowError = CozeToastManager::showError,
            onDismiss = onDismiss,
        ),
    )
}

@Composable
private fun CodingReportEvidenceSelector(
    messages: List<CodingReportEvidenceMessage>,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    markdownRenderer: CozeMarkdownRenderer,
    assistantName: String,
    assistantAvatarUrl: String?,
    selectedMessageIds: List<String>,
    loadingOlder: Boolean,
    hasMore: Boolean,
    loadMoreError: String?,
    onLoadMore: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
) {
    // Keyed on selectedMessageIds, so a new initial list from the picker discards local edits and
    // starts over from it.
    var selection by remember(selectedMessageIds) {
        mutableStateOf(CodingReportEvidenceSelectionState.from(selectedMessageIds))
    }
    val listState = rememberLazyListState()
    // Stays false until the first scroll to the newest entry; the near-top observer waits for it
    // so the list's initial position at index 0 does not trigger a load.
    var positionedAtBottom by remember { mutableStateOf(false) }
    // Keyed on emptiness, this reruns only when the list flips between empty and non-empty, and
    // the flag stops later flips from scrolling again.
    LaunchedEffect(messages.isNotEmpty()) {
        if (messages.isNotEmpty() && !positionedAtBottom) {
            listState.scrollToItem(messages.lastIndex)
            positionedAtBottom = true
        }
    }
    // Restarts whenever an input to the auto-load rule changes, so the next page is requested as
    // soon as a previous load finishes and the list is still empty.
    LaunchedEffect(messages.isEmpty(), hasMore, loadingOlder, loadMoreError) {
        if (shouldAutoLoadCodingReportEvidence(
                messages = messages,
                hasMore = hasMore,
                loadingOlder = loadingOlder,
                loadMoreError = loadMoreError,
            )
        ) {
            onLoadMore()
        }
    }
    // Keying on the paging flags restarts collection with fresh values; the new flow emits its
    // current state first, so a user still near the top after a page lands triggers the next load
    // without scrolling.
    LaunchedEffect(listState, positionedAtBottom, hasMore, loadingOlder, loadMoreError) {
        if (!positionedAtBottom) return@LaunchedEffect
        // True while the first visible item is at or near the top of the list.
        snapshotFlow {
            // Index 1 still counts as near the top because the loading or error row can occupy
            // index 0. With nothing visible the result is false.
            listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index?.let { firstVisibleIndex ->
                firstVisibleIndex <= 1
            } == true
        }
            .distinctUntilChanged()
            .collect { nearBeginning ->
                if (nearBeginning && hasMore && !loadingOlder && loadMoreError == null) {
                    onLoadMore()
                }
            }
    }
    // The sheet fills the height below a top inset and has no drag handle, so closing goes through
    // the button or the dismiss request.
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier
            .padding(top = CozeTokens.Spacing.s14)
            .fillMaxHeight(),
        state = rememberCozeModalBottomSheetState(),
        shape = RoundedCornerShape(
            topStart = CozeTokens.Radius.roundedXl,
            topEnd = CozeTokens.Radius.roundedXl,
        ),
        containerColor = SettingsPageBackground,
        dragHandle = null,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CozeTokens.Spacing.s14)
                    .padding(horizontal = CozeTokens.Spacing.s4),
                contentAlignment = Alignment.TopStart,
            ) {
                // The count reflects the local selection, not the ids the picker opened with.
                Text(
                    text = "已选择 ${selection.selectedIds.size}/$CodingReportEvidenceMaxCount 条消息",
                    modifier = Modifier.align(Alignment.Center),
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.lg18Medium,
                )
                // Circular close button that calls the same onDismiss as dismissing the sheet.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(CozeTokens.Spacing.s8)
                        .clip(RoundedCornerShape(CozeTokens.Radius.max))
                        .background(SettingsSubtleBackground)
                        .cozeClickable(
                            color = SettingsPressedBackground,
                            onClick = onDismiss,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "关闭聊天证据选择",
                        modifier = Modifier.size(CozeTokens.Spacing.s5),
                        tint = SettingsPrimaryText,
                    )
                }
            }
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4),
                state = listState,
            ) {
                // At most one header row is shown: the loading row takes precedence over the error
                // row, whose retry calls onLoadMore.
                if (loadingOlder) {
                    item(key = "report-evidence-loading-older") {
                        CodingProjectReportLoadingOlder()
                    }
                } else if (loadMoreError != null) {
                    item(key = "report-evidence-load-more-error") {
                        CodingProjectReportLoadMoreError(
                            error = loadMoreError,
                            onLoadMore = onLoadMore,
                        )
                    }
                }
                // Rows are keyed by evidence id, so the ids in messages must be unique. Every row
                // receives the full message list and the shared selection, and each change from a
                // row passes through syncSelection before it is stored.
                items(
                    items = messages,
                    key = { message -> message.id },
                ) { message ->
                    CodingChatEvidenceMessageRow(
                        message = message.message,
                        messages = messages.map { it.message },
                        projectId = projectId,
                        codingChatRepository = codingChatRepository,
                        markdownRenderer = markdownRenderer,
                        selectedMessageIds = selection.selectedIds,
                        onSelectedMessageIdsChange = { ids ->
                            selection = selection.syncSelection(ids)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s1),
                    )
                }
            }
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = SettingsPageBackground,
            ) {
                // Confirm passes the current selected ids; whether it is enabled is decided by
                // selection.isValid().
                Button(
                    onClick = { onConfirm(selection.selectedIds) },
                    enabled = selection.isValid(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3)
                        .height(48.dp),
                    shape = RoundedCornerShape(CozeTokens.Radius.max),
                ) {
                    Text(
                        text = "确认",
                        style = CozeTokens.Typography.lg18Medium,
                    )
                }
            }
        }
    }
}
