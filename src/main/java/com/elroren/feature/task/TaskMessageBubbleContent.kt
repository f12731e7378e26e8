/*
 * Renders the body of one task chat bubble, choosing between an assistant layout and a user layout
 * from a single flag. Assistant bubbles lay out answer segments as reply or action blocks, then
 * completed steps, message operations and up to three follow-up suggestions. User bubbles show an
 * optional image template card, image and file attachments, a quoted reference and the query text.
 * Running state, last-block position and last-segment position are combined here into the flags
 * each child receives, and tracking events fire on suggestion visibility and click.
 */
package com.elroren.feature.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskPlanItem
import com.elroren.domain.task.TaskPlanMeta
import com.elroren.domain.task.TaskResumeRequest
import com.elroren.ui.theme.CozeTokens

/**
 * Stateless apart from the per-suggestion shown flag; every other behaviour comes from parameters,
 * and all user actions are forwarded through the callbacks, which also receive the task id and
 * source labels where the child calls need them.
 */
@Composable
private fun TaskMessageBubbleContent(
    isUser: Boolean,
    message: TaskDetailMessage,
    imageFiles: List<TaskFile>,
    taskId: String,
    onOpenTaskFile: (TaskFile, String, String) -> Unit,
    onOpenTaskImages: (List<TaskFile>, Int, String, String) -> Unit,
    favoriteRepository: FavoriteRepository?,
    favoriteIdByTitle: Map<String, String>,
    onOpenFavorite: (String) -> Unit,
    regularFiles: List<TaskFile>,
    restoreHistoricalQuerySkillPrefix: Boolean,
    planItems: List<TaskPlanItem>,
    icons: TaskDetailIcons,
    onOpenPlanItem: (TaskPlanItem) -> Unit,
    answerSegments: List<LegacyTaskAnswerSegment>,
    answerMessages: List<TaskDetailMessage>,
    showOperations: Boolean,
    repository: TaskDetailRepository?,
    onReport: () -> Unit,
    onQuote: (String, String) -> Unit,
    allReplyContent: String,
    finalReplyContent: String,
    showSuggestions: Boolean,
    messageFiles: List<TaskFile>,
    onFavoriteEntryShown: (String, String) -> Unit,
    taskFiles: List<TaskFile>,
    answerActionFiles: List<TaskFile>,
    latestPlanConfirmActionId: String?,
    planMeta: TaskPlanMeta?,
    taskRunning: Boolean,
    isLastMessageBlock: Boolean,
    allowSelectionActions: Boolean,
    onQuoteSelection: (String) -> Unit,
    onExplainSelection: (String) -> Unit,
    onQuoteFile: (TaskFile) -> Unit,
    useIonicSharePresentation: Boolean,
    canResume: Boolean,
    onResume: (TaskResumeRequest, (Boolean) -> Unit) -> Unit,
    isPlanTask: Boolean,
    productTrackingReporter: PlanMatterProductTrackingReporter,
    onSuggestion: (String) -> Unit,
) {
    // Used only for the suggestion icons below; the step and quote icons give their 16.dp size
    // directly.
    val iconSize = 16.dp
    // Only user bubbles get inner padding; assistant content sits flush with its container.
    Column(
        modifier = Modifier.padding(
            horizontal = if (isUser) CozeTokens.Spacing.s4 else 0.dp,
            vertical = if (isUser) CozeTokens.Spacing.s3 else 0.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // The branch below and the later operations and suggestions checks all depend on isUser,
        // so a bubble never mixes the two layouts.
        if (!isUser) {
            // lastSegment marks the final segment of this message; several flags below are enabled
            // only there.
            answerSegments.forEachIndexed { index, segment ->
                val lastSegment = index == answerSegments.lastIndex
                when (segment) {
                    is LegacyTaskAnswerSegment.Reply -> {
                        // canCommitPvRow is true only for the last segment of the last message
                        // block while the task runs. Text selection actions are turned off during
                        // a run, even when the caller allows them.
                        TaskReplySegment(
                            segment = segment,
                            icons = icons,
                            taskId = taskId,
                            taskFiles = taskFiles,
                            answerActionFiles = answerActionFiles,
                            onOpenTaskFile = onOpenTaskFile,
                            onOpenTaskImages = onOpenTaskImages,
                            favoriteRepository = favoriteRepository,
                            onFavoriteEntryShown = onFavoriteEntryShown,
                            planConfirmActionSurface = segment.action.id == latestPlanConfirmActionId,
                            planMeta = planMeta,
                            canCommitPvRow = taskRunning && isLastMessageBlock && lastSegment,
                            allowSelectionActions = allowSelectionActions && !taskRunning,
                            onQuoteSelection = onQuoteSelection,
                            onExplainSelection = onExplainSelection,
                            onQuoteFile = onQuoteFile,
                            useIonicSharePresentation = useIonicSharePresentation,
                        )
                    }
                    is LegacyTaskAnswerSegment.Actions -> {
                        // Resume is offered only on the last segment, and resume data prefers the
                        // follow-up payload over the plain one. For plan tasks resume is
                        // force-disabled unless the task is running and this is the last block, so
                        // a running plan task in an earlier block stays disabled.
                        TaskActionSegment(
                            groups = segment.groups,
                            icons = icons,
                            taskId = taskId,
                            repository = repository,
                            onOpenTaskFile = onOpenTaskFile,
                            onOpenTaskImages = onOpenTaskImages,
                            canResume = canResume && lastSegment,
                            resumeData = message.followupResumeData ?: message.resumeData,
                            onResume = onResume,
                            forceDisableResume = isPlanTask && (!taskRunning || !isLastMessageBlock),
                            forceShowPlanConfirmFirst = taskRunning && isLastMessageBlock && lastSegment,
                            useIonicSharePresentation = useIonicSharePresentation,
                            productTrackingReporter = productTrackingReporter,
                        )
                    }
                }
            }
            // Plain steps appear only when no answer message carries action steps; the steps of
            // all messages are flattened in order into one list of check-marked rows.
            if (answerMessages.all { it.actionSteps.isEmpty() }) {
                answerMessages
                    .flatMap { it.steps }
                    .forEach { step ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(icons.check, null, Modifier.size(16.dp), CozeTokens.Palette.Chromatic.Green.green3)
                            Text(step, color = taskMutedText, style = CozeTokens.Typography.xs12)
                        }
                    }
            }
        } else {
            // A template is picked only if its ability type contains "ImagePPT", ignoring case,
            // and every message file is a legacy image. With no message files the file check
            // passes, so the card can show with only the template.
            val template = message.templates.firstOrNull {
                it.abilityType.contains(other = "ImagePPT", ignoreCase = true) &&
                    messageFiles.all { file -> file.isLegacyImage() }
            }
            if (template != null) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    color = Color(4294637810L),
                    elevation = 0.dp,
                ) {
                    // The template card keeps a fixed background color and zero elevation, so it
                    // draws flat.
                    TaskMessageBubbleTemplateContent(template)
                }
            }
            if (imageFiles.isNotEmpty()) {
                TaskImageAttachments(
                    files = imageFiles,
                    taskId = taskId,
                    onOpenTaskFile = onOpenTaskFile,
                    onOpenTaskImages = onOpenTaskImages,
                    favoriteRepository = favoriteRepository,
                    favoriteIdByTitle = favoriteIdByTitle,
                    onOpenFavorite = onOpenFavorite,
                    compactCard = true,
                )
            }
            // Files are looked up in favoriteIdByTitle by name, so two files with the same name
            // open the same favorite.
            if (regularFiles.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                    regularFiles.forEach { file ->
                        val favoriteId = favoriteIdByTitle[file.name]
                        // A file already in favorites opens that favorite and gets no repository,
                        // so no favorite entry is offered for it. Any other file opens through
                        // dispatchTaskFileOpen with the "chat_file" source.
                        TaskAttachmentAction(
                            file = file,
                            favoriteRepository = if (favoriteId == null) favoriteRepository else null,
                            onFavoriteEntryShown = onFavoriteEntryShown,
                            isSent = true,
                            onClick = if (favoriteId != null) {
                                { onOpenFavorite(favoriteId) }
                            } else {
                                { dispatchTaskFileOpen(file, taskId, "chat_file", onOpenTaskFile) }
                            },
                        ) {
                            TaskAttachmentIconContent(file, icons)
                        }
                    }
                }
            }
            // A blank reference skips the quote row entirely; a long one is cut to two lines with
            // an ellipsis.
            if (message.referenceContent.isNotBlank()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(icons.quote, null, Modifier.size(16.dp), taskTertiaryText)
                    Text(message.referenceContent, maxLines = 2, overflow = TextOverflow.Ellipsis, color = taskTertiaryText, style = CozeTokens.Typography.sm14, modifier = Modifier.weight(1f))
                }
            }
            // The query text is rebuilt from the message, and restoreHistoricalQuerySkillPrefix
            // decides whether a historical skill prefix is put back. Plan items are passed so the
            // text can link to them through onOpenPlanItem.
            TaskLegacyQueryText(legacyQueryText(message, restoreHistoricalQuerySkillPrefix), planItems, icons, onOpenPlanItem)
        }
        // Operations need a non-null repository as well as the showOperations flag, and appear
        // only on assistant bubbles.
        if (!isUser && showOperations && repository != null) {
            TaskMessageOperations(
                message = message,
                taskId = taskId,
                repository = repository,
                icons = icons,
                onReport = onReport,
                onQuote = onQuote,
                allReplyContent = allReplyContent,
                finalReplyContent = finalReplyContent,
            )
        }
        // Suggestions come from the newest answer message that has any, capped at three. For
        // example, with messages [A(x, y), B()] the reversed walk skips empty B and yields [x, y].
        // The list is computed for user bubbles as well but only shown for assistant ones.
        val suggestions = answerMessages.asReversed().firstNotNullOfOrNull { assistantMessage ->
            assistantMessage.suggestions.takeIf { it.isNotEmpty() }
        }.orEmpty().take(3)
        if (!isUser && showSuggestions && suggestions.isNotEmpty()) {
            Text("你可能想问", color = taskMutedText, style = CozeTokens.Typography.xs12)
            // Each suggestion is drawn as its own row with separate visibility tracking.
            suggestions.forEach { suggestion ->
                val shown = remember(message.id, suggestion.text) { mutableStateOf(false) }
                val screenHeight = LocalWindowInfo.current.containerSize.height.toFloat()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { coordinates ->
                            // Reports the suggestion as shown once at least half of it is visible in the window.
                            val bounds = coordinates.boundsInWindow()
                            // Visible height clips the row to the window. For example, with top
                            // -40, bottom 60 and a window height of 800, the visible height is 60
                            // - 0 = 60 against a height of 100, which meets the 50 threshold, so
                            // the event fires.
                            val visibleHeight = minOf(bounds.bottom, screenHeight) - maxOf(bounds.top, 0f)
                            val height = bounds.bottom - bounds.top
                            if (!shown.value && visibleHeight >= height * 0.5f) {
                                // The flag is set before reporting so later layout passes do not
                                // send duplicate show events.
                                shown.value = true
                                productTrackingReporter.reportSafely(
                                    taskSuggestionTrackingEvent(
                                        "show",
                                        message.id,
                                        suggestion.type,
                                        suggestion.text,
                                        answerActionFiles,
                                    ),
                                )
                            }
                        }
                        .clickable {
                            // The click event is reported before the suggestion text is handed to
                            // onSuggestion.
                            productTrackingReporter.reportSafely(
                                taskSuggestionTrackingEvent(
                                    "click",
                                    message.id,
                                    suggestion.type,
                                    suggestion.text,
                                    answerActionFiles,
                                ),
                            )
                            onSuggestion(suggestion.text)
                        }
                        .padding(vertical = CozeTokens.Spacing.s2),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A "doc" type, ignoring case, gets the file icon; every other type gets the
                    // chat tip icon.
                    Icon(
                        imageVector = if (suggestion.type.equals("doc", ignoreCase = true)) icons.fileText else icons.chatTip,
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                        tint = Color(2652907845L),
                    )
                    Text(suggestion.text, color = Color(3507426600L), style = CozeTokens.Typography.sm14, modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
