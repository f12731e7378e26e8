/*
 * Renders one chat row of a task from its index. It can first draw an unread divider or a date
 * divider, then shows either a plan-item marker or a full message bubble. The bubble's quote,
 * republish and resume flags come from the task's status and type and from the last entries of
 * messageBlocks and messages. Plan selection and favorite ids are read and written through the
 * MutableState holders passed in.
 */
package com.elroren.feature.task

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment

import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.task.TaskDetail
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskPlanItem
import com.elroren.ui.theme.CozeTokens

/**
 * Returns the item content lambda for a lazy list. Each index must lie within items, because
 * items[index] throws when it is out of range.
 */
private fun TaskChatItemContent(
    items: List<LegacyTaskMessageBlock>,
    messageBlocks: List<LegacyTaskMessageBlock>,
    showDateDivider: Boolean,
    unreadInfo: Pair<Int, Int>?,
    task: TaskDetail,
    icons: TaskDetailIcons,
    selectedPlanItem: MutableState<TaskPlanItem?>,
    repository: TaskDetailRepository,
    onReport: () -> Unit,
    onQuote: (String, String) -> Unit,
    onQuoteSelection: (String) -> Unit,
    onExplainSelection: (String) -> Unit,
    onQuoteFile: (TaskFile) -> Unit,
    onOpenTaskFile: (String, TaskFile, List<TaskFile>) -> Unit,
    onOpenTaskImages: (String, List<String>, Int, String) -> Unit,
    favoriteRepository: FavoriteRepository,
    onFavoriteEntryShown: (String, String) -> Unit,
    onOpenFavorite: (String) -> Unit,
    messages: List<TaskDetailMessage>,
    latestPlanConfirmActionId: String?,
    onSuggestion: (String) -> Unit,
    onResume: (String, String) -> Unit,
    planMatterProductTrackingReporter: PlanMatterProductTrackingReporter,
    favoriteIdByTitle: MutableState<Map<String, String>>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val block = items[index]
    val message = block.source
    Column(
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        // The previous label comes from the entry just before this index in messageBlocks. At
        // index 0 it is null, so any non-blank label counts as changed.
        val dateDivider = formatTaskDateDivider(message.createTime)
        val previousDateDivider = messageBlocks.getOrNull(index - 1)
            ?.source
            ?.createTime
            ?.let(::formatTaskDateDivider)
        // The unread divider replaces the plain date divider at the row stored in
        // unreadInfo.first, and only when dividers are enabled. For example, unreadInfo = (3, 5)
        // puts a time label with a meta text holding 5 above row 3, while every other row falls
        // through to run.
        unreadInfo?.takeIf { showDateDivider && it.first == index }?.let { (_, unreadCount) ->
            TaskDateDivider(
                label = formatTaskTime(message.createTime),
                meta = "已更新${unreadCount}条",
            )
        } ?: run {
            // A plain date divider is drawn only where the label changes, so consecutive blocks
            // whose times format to the same label share the divider above the first of them.
            if (showDateDivider && dateDivider.isNotBlank() && dateDivider != previousDateDivider) {
                TaskDateDivider(dateDivider)
            }
        }
        if (block is LegacyTaskMessageBlock.PlanItem) {
            val planItem = block.source
            // Falls back to the raw item id as the title when the task has no plan item with that
            // id.
            val planTitle = task.planItems.find { it.id == planItem.itemId }?.title ?: planItem.itemId
            // The click repeats the lookup when it happens, so the selection becomes null if the
            // task no longer holds that plan item.
            TaskPlanItemMarker(
                title = planTitle,
                icons = icons,
                onClick = { selectedPlanItem.value = task.planItems.find { it.id == block.source.itemId } },
            )
        } else {
            // allowQuote holds only for the last Answer block once the task counts as complete.
            // showRepublish needs an Answer block of a non-plan, non-Running task that contains
            // the newest message. showResume needs this block's source to be that newest message,
            // without resume data, while the task is in a writable interruption state.
            TaskMessageBubble(
                message = block,
                icons = icons,
                taskId = task.taskId,
                files = task.files,
                repository = repository,
                planItems = task.planItems,
                onSelectPlanItem = { selectedPlanItem.value = it },
                allowQuote = block is LegacyTaskMessageBlock.Answer &&
                    block == messageBlocks.lastOrNull { it is LegacyTaskMessageBlock.Answer } &&
                    isLegacyCompleteTaskStatus(task.status),
                showRepublish = block is LegacyTaskMessageBlock.Answer &&
                    !task.type.isPlanTaskType() &&
                    task.status != "Running" &&
                    block.messages.any { it.id == messages.lastOrNull()?.id },
                showRepublishRefresh = false,
                isLatestMessage = block == messageBlocks.lastOrNull(),
                isPlanTask = task.type.isPlanTaskType(),
                isTaskRunning = task.status == "Running",
                onReport = onReport,
                onQuote = onQuote,
                onQuoteSelection = onQuoteSelection,
                onExplainSelection = onExplainSelection,
                onQuoteFile = onQuoteFile,
                onOpenTaskFile = onOpenTaskFile,
                onOpenTaskImages = onOpenTaskImages,
                favoriteRepository = favoriteRepository,
                onFavoriteEntryShown = onFavoriteEntryShown,
                favoriteIdsByTitle = favoriteIdByTitle.value,
                onOpenFavorite = onOpenFavorite,
                showResume = message == messages.lastOrNull() &&
                    !message.hasResumeData &&
                    task.isWritableInterruptionState(),
                latestPlanConfirmActionId = latestPlanConfirmActionId,
                onSuggestion = onSuggestion,
                onResume = onResume,
                planMeta = task.planMeta,
                planMatterProductTrackingReporter = planMatterProductTrackingReporter,
                showInterruptedPlaceholder = false,
                showFeedback = false,
            )
        }
    }
}
