/*
 * Renders a read-only transcript of legacy task messages beneath an AI-content banner. The raw
 * messages are assembled once per distinct messages list and drawn in order as TaskMessageBubble
 * items, each keyed by its source message id. Which interactions each bubble enables is decided by
 * LegacyTaskReadOnlyInteractionPolicy. File and image opening are the only interactions forwarded
 * to the caller, and only when the policy allows them. The banner takes its sizes from a shared
 * top-level layout spec.
 */
package com.elroren.feature.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskFile
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun LegacyTaskReadOnlyMessages(
    messages: List<TaskDetailMessage>,
    taskId: String,
    taskFiles: List<TaskFile>,
    icons: TaskDetailIcons,
    onFileClick: (TaskFile) -> Unit,
    onListFileClick: (List<TaskFile>, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val interactionPolicy = LegacyTaskReadOnlyInteractionPolicy
    // remember is keyed on messages, so recompositions caused only by other parameters reuse the
    // assembled list instead of re-running assembly.
    val assembledMessages =
        remember(messages) {
            assembleLegacyTaskMessages(messages, false)
        }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner is always emitted first, even when messages is empty, so an empty transcript
        // still shows it.
        LegacyTaskAiDeclaration()

        Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
        ) {
            // key ties each bubble's composition state to its source id rather than its position,
            // so inserting a message does not shift state onto a neighbour.
            // preferUrgentOnSendToAgent compares by equality with the last element: with three
            // assembled messages, only the third gets true unless an earlier one equals it.
            assembledMessages.forEach { message ->
                key(message.source.id) {
                    // Read-only view: editing callbacks do nothing, option and upgrade requests report failure.
                    TaskMessageBubble(
                        message = message,
                        icons = icons,
                        taskId = taskId,
                        taskFiles,
                        null,
                        displayFiles = emptyList(),
                        onReply = {},
                        allowMessageOperations =
                            interactionPolicy.allows(
                                LegacyTaskMessageInteraction.MessageOperations,
                            ),
                        allowSuggestions = interactionPolicy.allows(LegacyTaskMessageInteraction.Suggestions),
                        showQuoteAction = interactionPolicy.allows(LegacyTaskMessageInteraction.Quote),
                        preferUrgentOnSendToAgent = message == assembledMessages.lastOrNull(),
                        false,
                        false,
                        onReplyToFeedback = {},
                        onRegenerate = { _, _ -> },
                        onSendToAgent = {},
                        onEdit = {},
                        null,
                        onOpenMultimodalMessageFile = { file, _, _ ->
                            if (interactionPolicy.allows(LegacyTaskMessageInteraction.OpenFile)) {
                                // Only the file itself is forwarded; the two extra lambda
                                // arguments are dropped, and nothing happens when the policy
                                // denies OpenFile.
                                onFileClick(file)
                            }
                        },
                        onOpenMultimodalMessageImage = { files, index, _, _ ->
                            if (interactionPolicy.allows(LegacyTaskMessageInteraction.OpenImage)) {
                                // The whole file list and the tapped index go to the caller, so it
                                // can open the image within its group; the other two arguments are
                                // dropped.
                                onListFileClick(files, index)
                            }
                        },
                        null,
                        currentLang = emptyMap(),
                        onTranslate = {},
                        allowResume = interactionPolicy.allows(LegacyTaskMessageInteraction.Resume),
                        onSelectTaskOption = {},
                        onSubmitQuotaUpgrade = { _, onComplete -> onComplete(false) },
                        showTaskFrame = false,
                        showAssistantTextFrame = true,
                    )
                }
            }
        }
    }
}

/**
 * Lays out a horizontal rule, the label and a second rule in a full-width row. Centered
 * arrangement keeps the group in the middle, and the spec's bottom spacing separates it from the
 * messages.
 */
@Composable
private fun LegacyTaskAiDeclaration() {
    val spec = legacyTaskAiDeclarationLayoutSpec
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = spec.bottomSpacing),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This rule and the one after the label share the same width, height and colour, so the
        // label sits symmetrically between them.
        Spacer(
            modifier =
                Modifier
                    .width(spec.lineWidth)
                    .height(spec.lineHeight)
                    .background(CozeTheme.colorScheme.text4),
        )
        Text(
            text = "内容由AI生成",
            modifier = Modifier.padding(horizontal = spec.horizontalGap),
            color = taskTertiaryText,
            style = CozeTokens.Typography.xs12,
        )
        Spacer(
            modifier =
                Modifier
                    .width(spec.lineWidth)
                    .height(spec.lineHeight)
                    .background(CozeTheme.colorScheme.text4),
        )
    }
}

/**
 * The values are passed positionally, so their order must match the
 * LegacyTaskAiDeclarationLayoutSpec constructor, whose properties the banner reads by name.
 */
val legacyTaskAiDeclarationLayoutSpec =
    LegacyTaskAiDeclarationLayoutSpec(
        60.dp,
        1.dp,
        12.dp,
        12.dp,
    )
