/*
 * Draws one block of a task's message list and the files inside it. TaskMessageBubble branches on
 * the block kind: a query becomes a rounded bubble, and an answer becomes a column of its
 * segments, with steps and suggestions after them. Reply segments go to TaskReplySegment and
 * action segments go to TaskActionSegment, and each wraps its content in a framed or unframed
 * surface. File taps from all of these end in TaskMessageFiles or TaskFileCard. Images go to the
 * image callback with their position, and other files go through dispatchTaskFileOpen. Markdown is
 * drawn by whatever LocalTaskMarkdownUiCapability the enclosing screen provides.
 */
package com.elroren.feature.task

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.ui.theme.CozeTokens

/**
 * One block of a task's messages. A query is drawn as the user's bubble: its files, its quoted
 * reference and its text. An answer is drawn as its segments in stream order (replies as markdown,
 * action groups as titled rows), then its plain steps and, when allowed, its suggestions.
 * Callers pass some arguments by position, so the parameter order is fixed.
 */
@Composable
internal fun TaskMessageBubble(
    message: LegacyTaskMessageBlock,
    icons: TaskDetailIcons,
    taskId: String,
    taskFiles: List<TaskFile>,
    repository: TaskDetailRepository?,
    displayFiles: List<TaskFile>,
    onReply: (String) -> Unit,
    allowMessageOperations: Boolean,
    allowSuggestions: Boolean,
    showQuoteAction: Boolean,
    preferUrgentOnSendToAgent: Boolean,
    isPlanTask: Boolean,
    isTaskRunning: Boolean,
    onReplyToFeedback: (String) -> Unit,
    onRegenerate: (String, String) -> Unit,
    onSendToAgent: (String) -> Unit,
    onEdit: (String) -> Unit,
    favoriteRepository: FavoriteRepository?,
    onOpenMultimodalMessageFile: (TaskFile, String, String) -> Unit,
    onOpenMultimodalMessageImage: (List<TaskFile>, Int, String, String) -> Unit,
    productTrackingReporter: PlanMatterProductTrackingReporter?,
    currentLang: Map<String, String>,
    onTranslate: (String) -> Unit,
    allowResume: Boolean,
    onSelectTaskOption: (String) -> Unit,
    onSubmitQuotaUpgrade: (String, (Boolean) -> Unit) -> Unit,
    showTaskFrame: Boolean,
    showAssistantTextFrame: Boolean,
) {
    // Three block kinds are handled here: Query draws the user's bubble, PlanItem draws nothing,
    // and Answer draws the answer column.
    when (message) {
        is LegacyTaskMessageBlock.Query -> {
            val query = message.source
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = taskSubtleBackground,
                elevation = 0.dp,
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                ) {
                    // Attachments come first so they sit above the quote and the text. With an
                    // empty file list TaskMessageFiles returns before emitting anything, so
                    // spacedBy adds no gap for it.
                    TaskMessageFiles(query.files, icons, taskId, onOpenMultimodalMessageFile, onOpenMultimodalMessageImage)
                    // isNotBlank also skips a reference that holds only whitespace, so no empty
                    // quote row with a lone icon appears.
                    if (query.referenceContent.isNotBlank()) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(icons.quote, null, Modifier.size(16.dp), taskTertiaryText)
                            // weight(1f) gives the text only the width left after the 16dp icon
                            // and the spacing. Long references therefore wrap and ellipsize within
                            // two lines instead of pushing the row wider.
                            Text(query.referenceContent, maxLines = 2, overflow = TextOverflow.Ellipsis, color = taskTertiaryText, style = CozeTokens.Typography.sm14, modifier = Modifier.weight(1f))
                        }
                    }
                    if (query.content.isNotBlank()) {
                        Text(query.content, color = taskPrimaryText, style = CozeTokens.Typography.sm14)
                    }
                }
            }
        }
        // A plan item block marks where a plan item starts; the task page draws that marker.
        is LegacyTaskMessageBlock.PlanItem -> Unit
        is LegacyTaskMessageBlock.Answer -> Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            // Segments keep their list order. Reply segments use the showAssistantTextFrame flag
            // and action segments use the showTaskFrame flag, so the two kinds can be framed
            // independently.
            message.segments.forEachIndexed { index, segment ->
                when (segment) {
                    is LegacyTaskAnswerSegment.Reply -> TaskReplySegment(
                        segment = segment,
                        icons = icons,
                        taskId = taskId,
                        onOpenTaskFile = onOpenMultimodalMessageFile,
                        onOpenTaskImages = onOpenMultimodalMessageImage,
                        framed = showAssistantTextFrame,
                    )
                    is LegacyTaskAnswerSegment.Actions -> TaskActionSegment(
                        groups = segment.groups,
                        icons = icons,
                        taskId = taskId,
                        onOpenTaskFile = onOpenMultimodalMessageFile,
                        framed = showTaskFrame,
                    )
                }
            }
            // Plain steps show only when no message in the block has action steps. One message
            // with a single action step hides the steps of every message in the block, including
            // messages that have no action steps.
            if (message.messages.all { it.actionSteps.isEmpty() }) {
                // Steps from all messages are flattened in message order and drawn as one
                // checklist.
                message.messages.flatMap { it.steps }.forEach { step ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Every step gets a green check because steps are drawn without any done
                        // flag.
                        Icon(icons.check, null, Modifier.size(16.dp), CozeTokens.Palette.Chromatic.Green.green3)
                        Text(step, color = taskMutedText, style = CozeTokens.Typography.xs12)
                    }
                }
            }
            // Suggestions come from the newest answer message that has any, with at most 3 shown.
            val suggestions = message.messages.asReversed().firstNotNullOfOrNull { answer ->
                answer.suggestions.takeIf { it.isNotEmpty() }
            }.orEmpty().take(3)
            // allowSuggestions only gates the display; the newest non-empty list is still looked
            // up when suggestions are off.
            if (allowSuggestions && suggestions.isNotEmpty()) {
                Text("你可能想问", color = taskMutedText, style = CozeTokens.Typography.xs12)
                // Each suggestion is a full-width tappable line that hands its own text to
                // onReply. Padding is applied after clickable, so the vertical padding is part of
                // the tap area.
                suggestions.forEach { suggestion ->
                    Text(
                        suggestion.text,
                        color = taskPrimaryText,
                        style = CozeTokens.Typography.sm14,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onReply(suggestion.text) }
                            .padding(vertical = CozeTokens.Spacing.s2),
                    )
                }
            }
        }
    }
}

/**
 * One reply of an answer: its content as markdown (nothing for blank content) and the files the
 * reply action carries. Framed replies sit on a card.
 */
@Composable
internal fun TaskReplySegment(
    segment: LegacyTaskAnswerSegment.Reply,
    icons: TaskDetailIcons,
    taskId: String,
    onOpenTaskFile: (TaskFile, String, String) -> Unit,
    onOpenTaskImages: (List<TaskFile>, Int, String, String) -> Unit,
    framed: Boolean,
) {
    // A framed reply gets the card background and s3 padding. An unframed reply uses the page
    // background with no padding, so it reads as plain page text.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = if (framed) taskCardBackground else taskPageBackground,
        elevation = 0.dp,
    ) {
        Column(
            modifier = if (framed) Modifier.padding(CozeTokens.Spacing.s3) else Modifier,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // Blank content draws no markdown, but the reply's files below are still listed.
            if (segment.content.isNotBlank()) {
                TaskMarkdownContent(segment.content, taskId = taskId, onOpenTaskFile = onOpenTaskFile)
            }
            // Files come from the reply's action rather than the segment text. An action with no
            // files adds nothing, because TaskMessageFiles returns early.
            TaskMessageFiles(segment.action.files, icons, taskId, onOpenTaskFile, onOpenTaskImages)
        }
    }
}

/**
 * The action groups of an answer, one row each: a check once every action of the group has
 * finished (a loading mark before), and the group's title, or its type's default title when the
 * group has none. Groups whose type shows its files list them below the row.
 */
@Composable
internal fun TaskActionSegment(
    groups: List<LegacyTaskActionGroup>,
    icons: TaskDetailIcons,
    taskId: String,
    onOpenTaskFile: (TaskFile, String, String) -> Unit,
    framed: Boolean,
) {
    // The background and padding follow the same framed/unframed rule as TaskReplySegment, but
    // this surface uses the medium corner radius instead of the large one.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = if (framed) taskCardBackground else taskPageBackground,
        elevation = 0.dp,
    ) {
        Column(
            modifier = if (framed) Modifier.padding(CozeTokens.Spacing.s3) else Modifier,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            groups.forEach { group ->
                val setting = legacyTaskActionSetting(group.type)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each action entry is destructured, and only its second component, the done
                    // flag, is read. all() is true for an empty list, so a group with no actions
                    // already shows the check.
                    val finished = group.actions.all { (_, done) -> done }
                    Icon(if (finished) icons.check else icons.loading, null, Modifier.size(16.dp), taskTertiaryText)
                    // ifBlank falls back to the type's default title for both an empty title and a
                    // whitespace-only title.
                    Text(
                        group.title.ifBlank { setting.defaultTitle },
                        color = taskMutedText,
                        style = CozeTokens.Typography.sm14,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The files listing depends only on the type setting. A group whose type hides
                // files shows none, even when its actions carry some.
                if (setting.showFile) {
                    // Files are gathered across all actions of the group and de-duplicated by id,
                    // keeping the first occurrence. For example, two actions that both carry file
                    // id 7 yield one card.
                    group.actions.flatMap { (action, _) -> action.files }.distinctBy { it.id }.forEach { file ->
                        Box(modifier = Modifier.clickable { dispatchTaskFileOpen(file, taskId, "chat_file", onOpenTaskFile) }) {
                            // Action-group files always open through dispatchTaskFileOpen, even
                            // image files, so they never reach the image viewer here.
                            TaskFileCard(file, icons)
                        }
                    }
                }
            }
        }
    }
}

/** Markdown text of a task message, drawn by the markdown capability the screen provides. */
@Composable
internal fun TaskMarkdownContent(
    content: String,
    taskId: String,
    onOpenTaskFile: (TaskFile, String, String) -> Unit,
) {
    // Only the text and the primary text colour are handed to the capability; taskId and
    // onOpenTaskFile are not passed on.
    LocalTaskMarkdownUiCapability.current.Content(text = content, textColor = taskPrimaryText)
}

/**
 * A message's files as cards. Images open in the image viewer at their place among the message's
 * images; other files open one by one.
 */
@Composable
private fun TaskMessageFiles(
    files: List<TaskFile>,
    icons: TaskDetailIcons,
    taskId: String,
    onOpenTaskFile: (TaskFile, String, String) -> Unit,
    onOpenTaskImages: (List<TaskFile>, Int, String, String) -> Unit,
) {
    if (files.isEmpty()) return
    // The type match ignores case, so "image" and "IMAGE" count as images too.
    val images = files.filter { it.type.equals("Image", ignoreCase = true) }
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        files.forEach { file ->
            Box(
                modifier = Modifier.clickable {
                    // The index is looked up among images only, not among all files. For example,
                    // with files [doc, imgA, imgB], tapping imgB gives index 1 in the list [imgA,
                    // imgB]. A non-image yields -1.
                    val imageIndex = images.indexOf(file)
                    if (imageIndex >= 0) {
                        // The whole image list is passed along with the index, so the viewer
                        // receives every image of the message.
                        onOpenTaskImages(images, imageIndex, taskId, "chat_file")
                    } else {
                        // A file with neither a url nor a uri is dropped by dispatchTaskFileOpen.
                        // Its false return is ignored here, so such a tap does nothing.
                        dispatchTaskFileOpen(file, taskId, "chat_file", onOpenTaskFile)
                    }
                },
            ) {
                TaskFileCard(file, icons)
            }
        }
    }
}
