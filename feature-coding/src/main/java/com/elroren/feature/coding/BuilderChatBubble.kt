/*
 * Renders the builder chat rows in Compose. A single message goes through BuilderChatBubble, and a
 * multi-step assistant turn goes through BuilderChatStepGroupBubble. Both route assistant messages
 * into BuilderAssistantMessageBody, which picks one presentation through an ordered chain of
 * checks. The interactive cards (question options, permission, skip) keep their selection and
 * in-flight state keyed by the tool's checkpointId. They launch the suspend callbacks in a
 * composition-bound scope and pass the state holders to the submit helpers. Long presses on either
 * row kind are reported in window coordinates through builderLongPress, so the caller can anchor
 * the action popup.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatToolCall
import com.elroren.domain.coding.CodingChatToolStatus
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * One message row of the builder chat: the speaker header at the start of a sender's run, then the
 * message as its kind shows it (the user's query, a version checkpoint, a thinking card, a tool
 * card or the assistant's markdown). A long press makes the message the target of the action popup.
 */
@Composable
internal fun BuilderChatBubble(
    message: BuilderChatMessage,
    markdownRenderer: CozeMarkdownRenderer,
    showSpeakerHeader: Boolean,
    isPendingUserMessage: Boolean,
    assistantAvatarUrl: String,
    currentUserName: String,
    currentUserAvatarUrl: String,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    isLatestMessage: Boolean,
    isSkillProject: Boolean,
    isPhoneFrameProject: Boolean,
    chatMutationAllowed: Boolean,
    isRestoringVersion: Boolean,
    isMessageActionTarget: Boolean,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String, String?) -> Unit,
    onRollbackVersionRequest: (CodingChatVersion) -> Unit,
    openExternalUrl: (String) -> Boolean,
    onOpenUserAttachment: (CodingChatPromptBlock.UploadFile) -> Unit,
    copyText: (String) -> Boolean,
    onMessageActionTargetChange: (Offset) -> Unit,
    onQuestionCardAnswerSend: suspend (String, String) -> Result<Unit>,
    onQuestionCardAnswerRetry: suspend (String, String, String) -> Result<Unit>,
) {
    // Only the literal role "user" takes the user path; every other role, whatever it is, is drawn
    // as an assistant message.
    val isUser = message.role == "user"
    // The long-press modifier covers the whole column, so a press on the header or on the body
    // targets the same message; user rows align to the end side, all others to the start.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .builderLongPress(onMessageActionTargetChange),
        horizontalAlignment = if (isUser) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (showSpeakerHeader) {
            if (isUser) {
                // The user header comes from the message's own presentation, given the current
                // user's name and avatar, while the assistant header below uses the message's
                // senderName with the shared assistant avatar.
                val user = message.userPresentation(currentUserName, currentUserAvatarUrl)
                BuilderSpeakerHeader(isUser = true, name = user.name, avatarUrl = user.avatarUrl)
            } else {
                BuilderSpeakerHeader(isUser = false, name = message.senderName, avatarUrl = assistantAvatarUrl)
            }
        }
        // A pending user message shows its sending state, and isHighlighted marks it while it is
        // the long-press action target.
        if (isUser) {
            BuilderUserQueryMessage(
                content = message.content,
                prompt = message.prompt,
                isSending = isPendingUserMessage,
                isHighlighted = isMessageActionTarget,
                onAttachmentClick = onOpenUserAttachment,
                onCopyAttachmentLink = copyText,
            )
        } else {
            // embedded keeps its default of false here, since a standalone bubble is not inside a
            // step group.
            BuilderAssistantMessageBody(
                message = message,
                markdownRenderer = markdownRenderer,
                projectId = projectId,
                codingChatRepository = codingChatRepository,
                isLatest = isLatestMessage,
                isSkillProject = isSkillProject,
                isPhoneFrameProject = isPhoneFrameProject,
                chatMutationAllowed = chatMutationAllowed,
                isRestoringVersion = isRestoringVersion,
                isActionTarget = isMessageActionTarget,
                onOpenPreview = onOpenPreview,
                onOpenDeploy = onOpenDeploy,
                onRollbackVersionRequest = onRollbackVersionRequest,
                openExternalUrl = openExternalUrl,
                copyText = copyText,
                onQuestionCardAnswerSend = onQuestionCardAnswerSend,
                onQuestionCardAnswerRetry = onQuestionCardAnswerRetry,
            )
        }
    }
}

/**
 * An assistant turn shown as its step blocks: blocks folded into the "all steps" card when the
 * group has earlier steps, and the open blocks (the answer) below it, each message shown as its
 * kind shows it.
 */
@Composable
internal fun BuilderChatStepGroupBubble(
    blocks: List<BuilderStepBlock>,
    showAllStepsHeader: Boolean,
    defaultOpen: Boolean,
    isGroupInConversation: Boolean,
    markdownRenderer: CozeMarkdownRenderer,
    showSpeakerHeader: Boolean,
    assistantAvatarUrl: String,
    messageActionTarget: BuilderMessageActionTarget?,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    isLatestGroup: Boolean,
    isSkillProject: Boolean,
    isPhoneFrameProject: Boolean,
    chatMutationAllowed: Boolean,
    isRestoringVersion: Boolean,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String, String?) -> Unit,
    onRollbackVersionRequest: (CodingChatVersion) -> Unit,
    openExternalUrl: (String) -> Boolean,
    copyText: (String) -> Boolean,
    onMessageActionTargetChange: (Offset) -> Unit,
    onQuestionCardAnswerSend: suspend (String, String) -> Result<Unit>,
    onQuestionCardAnswerRetry: suspend (String, String, String) -> Result<Unit>,
) {
    // groupKey is the id of the first message in the first block, or "" when the group or that
    // block is empty; it keys the saved open state, so the fold state follows the group rather
    // than its list position.
    val groupKey = blocks.firstOrNull()?.messages?.firstOrNull()?.id.orEmpty()
    // defaultOpen only seeds the state, so a later change to it does not reopen or close a group
    // whose key is unchanged.
    var stepsOpen by rememberSaveable(groupKey) { mutableStateOf(defaultOpen) }
    // Only the final message of the final block can be "latest", and only in the latest group. For
    // blocks [[a, b], [c]], only c gets isLatest.
    val lastMessageId = blocks.lastOrNull()?.messages?.lastOrNull()?.id

    // A local composable, so the same per-message wiring serves both the folded and the open
    // blocks; each message is converted with toBuilderChatMessage and marked embedded when the
    // group sits inside a conversation.
    @Composable
    fun Messages(messages: List<CodingChatMessage>) {
        messages.forEach { message ->
            BuilderAssistantMessageBody(
                message = message.toBuilderChatMessage(),
                markdownRenderer = markdownRenderer,
                projectId = projectId,
                codingChatRepository = codingChatRepository,
                isLatest = isLatestGroup && message.id == lastMessageId,
                isSkillProject = isSkillProject,
                isPhoneFrameProject = isPhoneFrameProject,
                chatMutationAllowed = chatMutationAllowed,
                isRestoringVersion = isRestoringVersion,
                isActionTarget = messageActionTarget?.matches(message) == true,
                onOpenPreview = onOpenPreview,
                onOpenDeploy = onOpenDeploy,
                onRollbackVersionRequest = onRollbackVersionRequest,
                openExternalUrl = openExternalUrl,
                copyText = copyText,
                onQuestionCardAnswerSend = onQuestionCardAnswerSend,
                onQuestionCardAnswerRetry = onQuestionCardAnswerRetry,
                embedded = isGroupInConversation,
            )
        }
    }

    // One long-press handler covers the whole group; which message gets highlighted is decided per
    // message by messageActionTarget.matches.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .builderLongPress(onMessageActionTargetChange),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        if (showSpeakerHeader) {
            // The sender name comes from the group's first message, and is empty when there is
            // none; the header hides a blank name.
            val senderName = blocks.firstOrNull()?.messages?.firstOrNull()?.toBuilderChatMessage()?.senderName.orEmpty()
            BuilderSpeakerHeader(isUser = false, name = senderName, avatarUrl = assistantAvatarUrl)
        }
        // Collapsed blocks keep their original order.
        val folded = blocks.filter { it.collapsed }
        // The card appears only when the header is wanted and at least one block is collapsed;
        // otherwise every block, collapsed or not, is drawn flat in its original order.
        if (showAllStepsHeader && folded.isNotEmpty()) {
            // The subtitle counts messages, not blocks: folded blocks holding 2 and 3 messages
            // give "5".
            BuilderCollapsibleCard(
                title = "全部步骤",
                icon = CozeIcons.list,
                open = stepsOpen,
                onOpenChange = { stepsOpen = it },
                subtitle = folded.sumOf { it.messages.size }.toString(),
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                    folded.forEach { Messages(it.messages) }
                }
            }
            // Open blocks are drawn after the card, so an open block that came before a collapsed
            // one still renders below the card.
            blocks.filterNot { it.collapsed }.forEach { Messages(it.messages) }
        } else {
            // This path is taken when the header is off or nothing is collapsed.
            blocks.forEach { Messages(it.messages) }
        }
    }
}

/** The avatar and name above the first row of a sender's run. */
@Composable
private fun BuilderSpeakerHeader(isUser: Boolean, name: String, avatarUrl: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // The avatar is always drawn; the name text is added only when it is not blank.
        BuilderChatAvatar(isUser = isUser, displayName = name, avatarUrl = avatarUrl)
        if (name.isNotBlank()) {
            Text(text = name, style = CozeTokens.Typography.sm14, color = CozeTheme.colorScheme.text1)
        }
    }
}

/** One assistant message as its kind shows it. */
@Composable
private fun BuilderAssistantMessageBody(
    message: BuilderChatMessage,
    markdownRenderer: CozeMarkdownRenderer,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    isLatest: Boolean,
    isSkillProject: Boolean,
    isPhoneFrameProject: Boolean,
    chatMutationAllowed: Boolean,
    isRestoringVersion: Boolean,
    isActionTarget: Boolean,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String, String?) -> Unit,
    onRollbackVersionRequest: (CodingChatVersion) -> Unit,
    openExternalUrl: (String) -> Boolean,
    copyText: (String) -> Boolean,
    onQuestionCardAnswerSend: suspend (String, String) -> Result<Unit>,
    onQuestionCardAnswerRetry: suspend (String, String, String) -> Result<Unit>,
    embedded: Boolean = false,
) {
    // Reading version and tool into locals lets the branches below smart-cast them to non-null.
    val version = message.version
    val tool = message.tool
    // The first matching branch wins: checkpoint, then thinking, then an open question card, then
    // a visible tool card, then a hidden tool (nothing), then non-blank content. A message with a
    // version is therefore a checkpoint even when it also has a tool, and a blank message with no
    // tool draws nothing.
    when {
        version != null -> BuilderCheckpointMessage(
            version = version,
            projectId = projectId,
            codingChatRepository = codingChatRepository,
            isLatestGroup = isLatest,
            isSkillProject = isSkillProject,
            isPhoneFrameProject = isPhoneFrameProject,
            actionsEnabled = chatMutationAllowed,
            restoringVersion = isRestoringVersion,
            isPressed = isActionTarget,
            onOpenPreview = onOpenPreview,
            onOpenDeploy = { deployProjectId, versionId -> onOpenDeploy(deployProjectId, versionId) },
            onRestoreVersion = onRollbackVersionRequest,
        )

        // A thinking message streams until the message is finished.
        message.kind == CodingChatMessageKind.Thinking -> BuilderThinkingMessage(
            messageId = message.id,
            content = message.content,
            markdownRenderer = markdownRenderer,
            streaming = !message.finished,
            embedded = embedded,
            onCopyText = copyText,
        )

        // The question card shows only while the message is unfinished; once finished, the same
        // tool falls through to the tool-card branches below.
        tool != null && tool.askUserQuestions.isNotEmpty() && !message.finished -> BuilderAskUserCard(
            tool = tool,
            enabled = chatMutationAllowed,
            onAskUserSubmit = onQuestionCardAnswerSend,
        )

        // A hidden tool skips this branch and is absorbed by the empty branch further down.
        tool != null && !tool.hidden -> Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
            // Each tool card starts closed, and its open state is saved per message id.
            var open by rememberSaveable(message.id) { mutableStateOf(false) }
            // The title falls back to toolName when blank. The card spins for Started or
            // Processing and shows the error style for Failed.
            BuilderCollapsibleCard(
                title = tool.title.ifBlank { tool.toolName },
                icon = CozeIcons.codeXml,
                open = open,
                onOpenChange = { open = it },
                subtitle = tool.subtitle,
                isError = tool.status == CodingChatToolStatus.Failed,
                embedded = embedded,
                processing = tool.status == CodingChatToolStatus.Started ||
                    tool.status == CodingChatToolStatus.Processing,
            ) {
                // The body is preferred and codeContent is the fallback; when both are blank the
                // card opens onto nothing.
                val detail = tool.body.ifBlank { tool.codeContent }
                if (detail.isNotBlank()) {
                    markdownRenderer.Content(
                        text = detail,
                        color = CozeTheme.colorScheme.text1,
                        isSelectable = true,
                        modifier = Modifier.padding(CozeTokens.Spacing.s3),
                        onLinkClick = { url -> openExternalUrl(url) },
                    )
                }
            }
            // Sits outside the collapsible card, so permission and skip buttons stay visible while
            // the card is closed; they submit through the three-string retry callback.
            BuilderToolCommandActions(tool = tool, enabled = chatMutationAllowed, onCommandSubmit = onQuestionCardAnswerRetry)
        }

        // Consumes hidden tools so their message content is never drawn by the markdown branch.
        tool != null -> Unit

        // Reached only for messages with no version or tool and a kind other than Thinking.
        message.content.isNotBlank() -> markdownRenderer.Content(
            text = message.content,
            color = if (message.kind == CodingChatMessageKind.Error) {
                SettingsDangerText
            } else {
                CozeTheme.colorScheme.text1
            },
            isSelectable = true,
            streamingState = if (message.finished) {
                CozeMarkdownStreamingState.Complete
            } else {
                // The streaming state carries the current content length: 120 characters give
                // Streaming(120).
                CozeMarkdownStreamingState.Streaming(message.content.length.toLong())
            },
            onCopy = { text -> copyText(text) },
            onLinkClick = { url -> openExternalUrl(url) },
        )
    }
}

/**
 * The assistant's questions with their options; a tap picks an option (several where the question
 * allows it) and "发送" sends the answers as one reply, after which the card stays locked.
 */
@Composable
private fun BuilderAskUserCard(
    tool: CodingChatToolCall,
    enabled: Boolean,
    onAskUserSubmit: suspend (String, String) -> Result<Unit>,
) {
    // The scope is bound to this composition, so a submit still running is cancelled if the card
    // leaves the screen.
    val scope = rememberCoroutineScope()
    // The submitting flag and the picks reset when checkpointId changes; they use remember, not
    // rememberSaveable, so a configuration change clears them too.
    val submitting = remember(tool.checkpointId) { mutableStateOf(false) }
    // Picks are keyed by question text, so two questions with identical text share one entry.
    var picked by remember(tool.checkpointId) { mutableStateOf<Map<String, List<String>>>(emptyMap()) }
    Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
        tool.askUserQuestions.forEach { question ->
            Text(text = question.question, style = CozeTokens.Typography.sm14, color = CozeTheme.colorScheme.text1)
            // selected is computed during composition and reflects picked as it was when this
            // option was drawn.
            question.options.forEach { option ->
                val selected = option.label in picked[question.question].orEmpty()
                CozeButton(
                    onClick = {
                        val current = picked[question.question].orEmpty()
                        val next = when {
                            // A tap on a picked option removes it, a multi-select question
                            // appends, and a single-select question replaces. With [A] picked,
                            // tapping B gives [B] for single-select and [A, B] for multi-select;
                            // tapping A then leaves [B].
                            selected -> current - option.label
                            question.multiSelect -> current + option.label
                            else -> listOf(option.label)
                        }
                        picked = picked + (question.question to next)
                    },
                    variant = if (selected) ButtonVariant.Primary else ButtonVariant.Secondary,
                    size = ButtonSize.Small,
                    enabled = enabled && !submitting.value,
                ) { Text(option.label) }
            }
        }
        // Only questions with at least one pick yield an answer, in question order, with their
        // picks joined by "、".
        val answers = tool.askUserQuestions.mapNotNull { question ->
            picked[question.question]?.takeIf { it.isNotEmpty() }
                ?.let { BuilderAskUserAnswer(question.question, it.joinToString("、")) }
        }
        // Send is enabled only when every question has an answer. submitting is set before the
        // launch so repeat taps are disabled at once. Two questions answered A, B and C give the
        // data "Q1：A、B\nQ2：C".
        CozeButton(
            onClick = {
                submitting.value = true
                val data = answers.joinToString("\n") { "${it.question}：${it.content}" }
                scope.launch { BuilderAskUserCardSubmit(onAskUserSubmit, tool, data, submitting).submit() }
            },
            size = ButtonSize.Small,
            enabled = enabled && !submitting.value && answers.size == tool.askUserQuestions.size,
            loading = submitting.value,
        ) { Text("发送") }
    }
}

/**
 * A tool card's own operations, sent through the card's command submit: "允许" for a terminal
 * command still waiting for permission, "跳过" for an integration step; each hides once it succeeds.
 */
@Composable
private fun BuilderToolCommandActions(
    tool: CodingChatToolCall,
    enabled: Boolean,
    onCommandSubmit: suspend (String, String, String) -> Result<Unit>,
) {
    val scope = rememberCoroutineScope()
    val permission = tool.permission
    // Allow is offered only for a permission whose result is still blank.
    if (permission != null && permission.result.isBlank()) {
        // Saved per checkpointId, so once the allow helper stores a result here the button stays
        // hidden across configuration changes.
        val localResult = rememberSaveable(tool.checkpointId) { mutableStateOf<String?>(null) }
        // Holds the name of the running operation: "allow" drives the spinner, and any non-null
        // value disables the button.
        val submittingOperation = remember(tool.checkpointId) { mutableStateOf<String?>(null) }
        if (localResult.value == null) {
            // The operation name is set before the launch, and the helper runs with the launched
            // coroutine's scope as its argument.
            CozeButton(
                onClick = {
                    submittingOperation.value = "allow"
                    val allow = BuilderTerminalDetailCardAllowSubmit(onCommandSubmit, tool, localResult, submittingOperation)
                    scope.launch { allow(this) }
                },
                size = ButtonSize.Small,
                enabled = enabled && submittingOperation.value == null,
                loading = submittingOperation.value == "allow",
            ) { Text("允许") }
        }
    }
    // Independent of the permission check, so a tool can show both Allow and Skip.
    if (tool.integration != null) {
        // The skipped flag is saveable, but skipping is not, so after a configuration change an
        // unfinished skip can be tapped again.
        val locallySkipped = rememberSaveable(tool.checkpointId) { mutableStateOf(false) }
        val skipping = remember(tool.checkpointId) { mutableStateOf(false) }
        if (!locallySkipped.value) {
            CozeButton(
                onClick = {
                    skipping.value = true
                    val skip = BuilderIntegrationCardSkip(onCommandSubmit, tool.checkpointId, locallySkipped, skipping)
                    scope.launch { skip.skip() }
                },
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                enabled = enabled && !skipping.value,
                loading = skipping.value,
            ) { Text("跳过") }
        }
    }
}

/** Reports a long press with its position in the window, where the action popup is anchored. */
@Composable
private fun Modifier.builderLongPress(onLongPress: (Offset) -> Unit): Modifier {
    // The element's window position is recorded on every layout pass.
    val origin = remember { mutableStateOf(Offset.Zero) }
    // Gesture offsets are local to the element, so adding the origin yields window coordinates: an
    // origin of (0, 300) and a press at (40, 20) give (40, 320).
    return onGloballyPositioned { origin.value = it.positionInWindow() }
        .pointerInput(onLongPress) {
            // Keyed on onLongPress, so a new lambda restarts detection; origin is read at press
            // time and so uses the latest layout.
            detectTapGestures(onLongPress = { offset -> onLongPress(origin.value + offset) })
        }
}
