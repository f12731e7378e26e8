/*
 * Turns a chat execution turn into ordered nodes and renders parts of it. buildExecutionNodes
 * walks the turn's source messages once, gathering runs of tool calls into action groups and
 * emitting thinking, information and intermediate message nodes; the turn view and the
 * process-panel view differ only in whether thinking and standalone resources are included. From
 * those nodes the code derives narrower turns for single action or resource groups, finds where a
 * message id lands, and decides whether the process status line shows. The composables draw a
 * turn's tool-call row with its resources, and one intermediate message body, after a brace
 * scanner has cut empty reply envelopes out of the text.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.components.chat.ChatToolCall

/**
 * The start and end events of compaction and of model requests map to the same kind;
 * toInformationMessage tells them apart by the _start suffix. Event types not listed here fall
 * through to the other branches of buildExecutionNodes.
 */
private val InformationEventKinds = mapOf(
    "agent.context_compact_start" to ChatExecutionInformationKind.ContextCompact,
    "agent.context_compact_end" to ChatExecutionInformationKind.ContextCompact,
    "span.model_request_start" to ChatExecutionInformationKind.ModelRequest,
    "span.model_request_end" to ChatExecutionInformationKind.ModelRequest,
    "session.error" to ChatExecutionInformationKind.SessionError,
)

/** A message matches an id by its server id or by the local id it was sent under. */
internal fun ChatMessage.matchesChatMessageId(messageId: String): Boolean =
    messageId.isNotEmpty() && (id.value == messageId || localId == messageId)

/**
 * Also true for a reply message id, which owns no node, so a turn can contain an id that still
 * anchors only to Root.
 */
internal fun ChatExecutionProjectionItem.Turn.containsChatMessageId(messageId: String): Boolean =
    sourceMessages.any { it.matchesChatMessageId(messageId) } || messageId in replyMessageIds

/**
 * The turn read in source order: intermediate agent messages, information events, runs of tool
 * calls (one action group per run, broken by any message between them), and last the turn's
 * resources that no tool call produced. Thinking frames are left to executionProcessNodes.
 */
internal fun ChatExecutionProjectionItem.Turn.executionTurnNodes(): List<ChatExecutionTurnNode> =
    buildExecutionNodes(includeThinking = false, includeResources = true)

/** The nodes the collapsible process panel draws: everything but the standalone resources. */
internal fun ChatExecutionProjectionItem.Turn.executionProcessNodes(): List<ChatExecutionTurnNode> =
    buildExecutionNodes(includeThinking = true, includeResources = false)

/**
 * The extension above compiles to a static method with the same name and a single Turn parameter,
 * so this wrapper needs a different JVM name to avoid a signature clash.
 */
@JvmName("executionProcessNodesOf")
internal fun executionProcessNodes(turn: ChatExecutionProjectionItem.Turn): List<ChatExecutionTurnNode> =
    turn.executionProcessNodes()

/** The turn's action groups, or null when the turn has no tool call. */
internal fun executionActionGroups(turn: ChatExecutionProjectionItem.Turn): List<ChatExecutionActionGroup>? =
    turn.executionTurnNodes()
        .mapNotNull { (it as? ChatExecutionTurnNode.Action)?.value }
        .takeIf { it.isNotEmpty() }

/**
 * Built from the turn view, so thinking entries never appear here.
 */
internal fun intermediateMessages(turn: ChatExecutionProjectionItem.Turn): List<ChatExecutionIntermediateMessage> =
    turn.executionTurnNodes().mapNotNull { (it as? ChatExecutionTurnNode.IntermediateMessage)?.value }

/**
 * Example: messages m1 (tool call A), m2 (tool call B), m3 (plain text) and m4 (tool call C) yield
 * Action[A, B], IntermediateMessage(m3), Action[C]. A and B share a group because nothing flushes
 * between m1 and m2.
 */
private fun ChatExecutionProjectionItem.Turn.buildExecutionNodes(
    includeThinking: Boolean,
    includeResources: Boolean,
): List<ChatExecutionTurnNode> {
    val nodes = mutableListOf<ChatExecutionTurnNode>()
    val toolCallsBySource = toolCalls.groupBy { it.sourceMessageId }
    // Set.add returns false for an id already placed, so each tool call id lands in at most one
    // group, even when it appears twice.
    val placedToolCalls = mutableSetOf<String>()
    // Holds the current run; flushGroup snapshots it with toList and then starts a new list.
    var pendingGroup = mutableListOf<ChatExecutionToolCall>()
    fun flushGroup() {
        if (pendingGroup.isNotEmpty()) {
            // The group takes its first call's id, which forActionGroup later builds into the
            // narrowed turn's stableId.
            nodes += ChatExecutionTurnNode.Action(ChatExecutionActionGroup(pendingGroup.first().id, pendingGroup.toList()))
            pendingGroup = mutableListOf()
        }
    }
    for (message in sourceMessages) {
        // Filtering with add marks these calls as placed as a side effect, so the tail pass after
        // the loop skips them.
        val messageToolCalls = toolCallsBySource[message.id.value].orEmpty().filter { placedToolCalls.add(it.id) }
        // A message that carried tool calls adds them without flushing and contributes no other
        // node, even if it also has text.
        if (messageToolCalls.isNotEmpty()) {
            pendingGroup += messageToolCalls
            continue
        }
        // Reply messages are skipped without flushing, so a reply between two tool-call messages
        // does not split their group.
        if (message.id.value in replyMessageIds) continue
        val event = message.executionFrame?.event
        val informationKind = event?.type?.let(InformationEventKinds::get)
        when {
            // With includeThinking false, thinking frames neither emit nor flush, so the turn view
            // can merge two runs that the process view keeps apart, and node indices differ
            // between the views. Blank thinking is dropped in both.
            event?.type == "agent.thinking" -> if (includeThinking) {
                val text = event.thinkingText.orEmpty().trim()
                if (text.isNotEmpty()) {
                    flushGroup()
                    nodes += ChatExecutionTurnNode.Thinking(text)
                }
            }
            // Information events always flush and always emit a node, even when they carry no
            // detail.
            informationKind != null -> {
                flushGroup()
                nodes += ChatExecutionTurnNode.Information(message.toInformationMessage(informationKind))
            }
            // A plain message without an event, or an agent.message event, emits its display text,
            // falling back to content. Any other event type emits nothing and leaves the pending
            // group open.
            event == null || event.type == "agent.message" -> {
                val text = (event?.agentMessage?.displayText ?: message.content).trim()
                if (text.isNotEmpty()) {
                    flushGroup()
                    nodes += ChatExecutionTurnNode.IntermediateMessage(ChatExecutionIntermediateMessage(message, text))
                }
            }
        }
    }
    // Tool calls whose source message is not among the turn's messages close the list of calls.
    pendingGroup += toolCalls.filter { placedToolCalls.add(it.id) }
    // Closes the last run, including the tool calls that matched no source message.
    flushGroup()
    if (includeResources) {
        // Resources already reachable through a tool call are excluded by id, so the standalone
        // group holds only resources that no call produced.
        val toolArtifactIds = toolCalls.flatMap { call -> call.resources.artifacts.map { it.id } }.toSet()
        val toolMediaIds = toolCalls.flatMap { call -> call.resources.media.map { it.id } }.toSet()
        val standaloneArtifacts = artifacts.filter { it.id !in toolArtifactIds }
        val standaloneMedia = media.filter { it.id !in toolMediaIds }
        if (standaloneArtifacts.isNotEmpty() || standaloneMedia.isNotEmpty()) {
            // The group's source is the first non-blank source id among its artifacts, then among
            // its media, else the last source message, else an empty string. The :resources suffix
            // keeps its id apart from the turn's own stableId.
            nodes += ChatExecutionTurnNode.Resource(
                ChatExecutionStandaloneResourceGroup(
                    id = "$stableId:resources",
                    sourceMessageId = (standaloneArtifacts.map { it.sourceMessageId } + standaloneMedia.map { it.sourceMessageId })
                        .firstOrNull { it.isNotBlank() } ?: sourceMessages.lastOrNull()?.id?.value.orEmpty(),
                    artifacts = standaloneArtifacts,
                    media = standaloneMedia,
                ),
            )
        }
    }
    return nodes
}

/**
 * Called only for messages whose event type is in InformationEventKinds, so the frame and its
 * event are present; checkNotNull throws otherwise.
 */
private fun ChatMessage.toInformationMessage(kind: ChatExecutionInformationKind): ChatExecutionInformationMessage {
    val frame = checkNotNull(executionFrame)
    val event = checkNotNull(frame.event)
    // An end event flagged isError, or any session error, counts as Failed.
    val failed = event.contextCompactEnd?.isError == true || event.modelRequestEnd?.isError == true ||
        kind == ChatExecutionInformationKind.SessionError
    // Example: span.model_request_start is Running, span.model_request_end without an error is
    // Completed, and session.error is Failed although it has no suffix.
    val running = !failed && event.type.endsWith("_start")
    return ChatExecutionInformationMessage(
        eventId = frame.eventId,
        pairedStartEventId = event.contextCompactEnd?.startEventId ?: event.modelRequestEnd?.startEventId,
        kind = kind,
        status = when {
            failed -> ChatExecutionInformationStatus.Failed
            running -> ChatExecutionInformationStatus.Running
            else -> ChatExecutionInformationStatus.Completed
        },
        summary = when (kind) {
            // Each kind has one text while running and another once finished; a session error has
            // a single text.
            ChatExecutionInformationKind.ContextCompact -> if (running) "正在压缩上下文" else "已压缩上下文"
            ChatExecutionInformationKind.ModelRequest -> if (running) "正在请求模型" else "模型请求完成"
            ChatExecutionInformationKind.SessionError -> "会话出错"
        },
        detail = event.sessionError?.message ?: event.contextCompactEnd?.summary,
    )
}

/** The one line an information entry shows: its summary, then its detail when it has one. */
internal fun ChatExecutionInformationMessage.inlineText(): String =
    detail?.trim()?.takeIf { it.isNotEmpty() }?.let { "$summary：$it" } ?: summary

/**
 * Trimmed after stripping, so text that held nothing but an envelope becomes empty.
 */
internal fun ChatExecutionIntermediateMessage.presentationText(): String = text.withoutEmbeddedEmptyReplyEnvelopes().trim()

/**
 * Stays the same for a given turn and message across recompositions, so collapse and selection
 * state follow the message.
 */
internal fun ChatExecutionIntermediateMessage.uiStateKey(turnStableId: String): String =
    "$turnStableId:intermediate:${message.id.value}"

/** The part of the turn one action group stands for; null for a group without tool calls. */
internal fun ChatExecutionProjectionItem.Turn.forActionGroup(group: ChatExecutionActionGroup): ChatExecutionProjectionItem.Turn? {
    // The narrowed turn keeps only the source messages that supplied this group's calls, and
    // clears the reply ids so containsChatMessageId on it matches only those messages.
    if (group.toolCalls.isEmpty()) return null
    val sourceIds = group.toolCalls.map { it.sourceMessageId }.toSet()
    return copy(
        stableId = "$stableId:action:${group.id}",
        sourceMessages = sourceMessages.filter { it.id.value in sourceIds },
        toolCalls = group.toolCalls,
        artifacts = group.artifacts,
        media = group.media,
        replyMessageIds = emptyList(),
    )
}

internal fun ChatExecutionProjectionItem.Turn.forStandaloneResourceGroup(
    group: ChatExecutionStandaloneResourceGroup,
): ChatExecutionProjectionItem.Turn? {
    // An empty group yields null; otherwise, when no message has the group's source id, the turn's
    // last message stands in as the source.
    if (group.artifacts.isEmpty() && group.media.isEmpty()) return null
    return copy(
        stableId = "$stableId:resource:${group.id}",
        sourceMessages = sourceMessages.filter { it.id.value == group.sourceMessageId }.ifEmpty { sourceMessages.takeLast(1) },
        toolCalls = emptyList(),
        artifacts = group.artifacts,
        media = group.media,
        replyMessageIds = emptyList(),
    )
}

/**
 * Every node kind except Resource counts, so any thinking, information, message or action node
 * makes the process content visible.
 */
internal fun ChatExecutionProjectionItem.Turn.hasVisibleExecutionProcessContent(nodes: List<ChatExecutionTurnNode>): Boolean =
    nodes.any { it !is ChatExecutionTurnNode.Resource }

/** A running turn shows its status line until a reply arrives, even before any process content. */
internal fun ChatExecutionProjectionItem.Turn.shouldShowExecutionProcessStatus(nodes: List<ChatExecutionTurnNode>): Boolean =
    status == ChatExecutionTurnStatus.Running && !superseded && replyMessageIds.isEmpty() ||
        hasVisibleExecutionProcessContent(nodes)

/** Locates a message of this turn: a process node, a resource row, or the card as a whole. */
internal fun ChatExecutionProjectionItem.Turn.ChatExecutionTargetAnchor(messageId: String): ChatExecutionTargetAnchor? {
    // An id outside the turn returns null, so a caller can tell another turn apart from this
    // turn's Root.
    if (!containsChatMessageId(messageId)) return null
    // Thinking and information nodes map to no ids, so they never become anchors.
    val sourceOf = { node: ChatExecutionTurnNode ->
        when (node) {
            is ChatExecutionTurnNode.IntermediateMessage -> listOf(node.value.message.id.value)
            is ChatExecutionTurnNode.Action -> node.value.toolCalls.map { it.sourceMessageId }
            is ChatExecutionTurnNode.Resource -> listOf(node.value.sourceMessageId)
            else -> emptyList()
        }
    }
    // Searched first. The process view includes action groups, so a tool-call source resolves
    // here, and Resource is reached only through a standalone resource group.
    val processIndex = executionProcessNodes().indexOfFirst { messageId in sourceOf(it) }
    if (processIndex >= 0) return ChatExecutionTargetAnchor.Process(processIndex)
    // Indices count only the action and resource nodes that yield a narrowed turn, in turn-view
    // order.
    val resourceNodes = executionTurnNodes().filter {
        (it is ChatExecutionTurnNode.Action && forActionGroup(it.value) != null) ||
            (it is ChatExecutionTurnNode.Resource && forStandaloneResourceGroup(it.value) != null)
    }
    val resourceIndex = resourceNodes.indexOfFirst { messageId in sourceOf(it) }
    // A message of the turn that owns no node, such as a reply, anchors to the card as a whole.
    return if (resourceIndex >= 0) ChatExecutionTargetAnchor.Resource(resourceIndex) else ChatExecutionTargetAnchor.Root
}

/**
 * One action message of a turn: the tool-call row that opens the turn's tool-call panel (when
 * canToggleToolCalls), then the resources the calls produced.
 */
@Composable
internal fun renderChatExecutionActionMessage(
    turn: ChatExecutionProjectionItem.Turn,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenScheduleDetail: (String) -> Unit,
    onOpenToolCalls: (ChatExecutionProjectionItem.Turn, String) -> Unit = { _, _ -> },
    sourceAttachment: MessageAttachment? = null,
    fallbackMessageId: String = turn.sourceMessages.lastOrNull()?.id?.value.orEmpty(),
    targetMessageId: String? = null,
    highlighted: Boolean = false,
    onOpenBackgroundTask: (String) -> Unit = {},
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit = { _, _, _ -> },
    onLongPressResource: (ChatMessage, MessageAttachment, String, Offset) -> Unit = { message, _, key, offset ->
        onLongPressMessage(message, key, offset)
    },
    loadPreviewImage: @Composable (String) -> Painter? = { null },
    copyable: Boolean = true,
    canToggleToolCalls: Boolean = true,
    showMessageShell: Boolean = true,
    lifecycleUpdatable: Boolean = true,
) {
    // One group covers all of the turn's tool calls and takes the first call's id; it is
    // remembered per turn, and is null when the turn has no calls.
    val group = remember(turn) { turn.toolCalls.takeIf { it.isNotEmpty() }?.let { ChatExecutionActionGroup(it.first().id, it) } }
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = if (highlighted) chatWebAndroidAppDp(2) else 0.dp),
        verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6)),
    ) {
        // With no calls, or with toggling off, only the resources below are drawn.
        if (canToggleToolCalls && group != null) {
            val toolCallGroup = remember(turn, group) { turn.toChatToolCallGroup(group) }
            // A direct file route is looked up only when the group holds exactly one call and that
            // call has a target URI.
            val directFileRoute = toolCallGroup.toolCalls.singleOrNull()?.targetUri?.let(toolCallGroup::executionFileRoute)
            val directSchedule = group.directScheduleDetailTarget(agentId = turn.agentId)
            // A tap on the row opens the file when there is a direct route, otherwise the schedule
            // detail when the group points at one; with neither, onDirectOpen is null.
            ChatToolCall(
                group = toolCallGroup,
                onPanelOpen = { onOpenToolCalls(turn, group.id) },
                onDirectOpen = directFileRoute?.let { route -> { onOpenAttachment(route) } }
                    ?: directSchedule?.let { target -> { onOpenScheduleDetail(target.scheduleId) } },
            )
        }
        // Drawn whenever the turn carries artifacts or media, whether or not the tool-call row
        // shows.
        if (turn.artifacts.isNotEmpty() || turn.media.isNotEmpty()) {
            ChatExecutionResourceGroups(
                turn = turn,
                onOpenAttachment = onOpenAttachment,
                onOpenScheduleDetail = onOpenScheduleDetail,
                onOpenBackgroundTask = onOpenBackgroundTask,
                onLongPressMessage = onLongPressMessage,
                onLongPressResource = onLongPressResource,
                loadPreviewImage = loadPreviewImage,
            )
        }
    }
}

/**
 * One intermediate entry of a turn's process: a thinking entry shows only its status line; a
 * message renders as an assistant body keyed by actionMessageKey, kept expanded while its turn is
 * the one running.
 */
@Composable
internal fun ChatExecutionIntermediateMessageContent(
    entry: ChatExecutionIntermediateMessage,
    actionMessageKey: String,
    isCurrentRunning: Boolean,
    markdownIcons: ChatMarkdownIcons,
    attachmentIcons: ChatAttachmentIcons,
    textSelectionRequest: ChatTextSelectionRequest?,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    onSelectTextMessage: (ChatMessage, String, Offset) -> Unit,
    onCopySelectedText: (String) -> Unit,
    onDismissTextSelection: () -> Unit,
    onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
) {
    // Envelopes are already stripped, so the hide-bubble check below sees only the visible text.
    val text = entry.presentationText()
    // A thinking entry stops here with only its status line.
    if (entry.kind == ChatExecutionIntermediateMessage.Kind.Thinking) {
        ChatExecutionThinkingStatus(text)
        return
    }
    val message = entry.message
    // True only while the message streams an execution event in its delta phase; it feeds the
    // hide-bubble check.
    val isStreamingExecutionDelta = message.isStreaming &&
        message.executionFrame?.event?.phase == com.elroren.domain.conversation.ChatExecutionEventPhase.Delta
    val hasInlineImage = text.hasRenderableChatMarkdownImage()
    val hideBubble = chatAssistantMessageShouldHideBubble(
        displayContent = text,
        isVideoProjectConversation = false,
        rawContent = message.rawContent,
        messageType = message.messageType,
        isStreamingExecutionDelta = isStreamingExecutionDelta,
    )
    // Logs the inline-image diagnostic once for each change of message, image presence, bubble
    // hiding or running state, rather than on every recomposition.
    androidx.compose.runtime.LaunchedEffect(message.id, hasInlineImage, hideBubble, isCurrentRunning) {
        logIntermediateInlineImageDiagnostic(hasInlineImage, hideBubble, message, isCurrentRunning, isStreamingExecutionDelta)
    }
    // The selection applies only when the request names this entry's key.
    val selection = textSelectionRequest?.takeIf { it.messageKey == actionMessageKey }
    val interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
    // forceMessageExpanded keeps the body open while its turn runs. Long press is off while this
    // entry shows a selection, and a double tap starts a selection.
    AssistantMessageContentContainer(
        message = message,
        displayContent = text,
        messageCollapseKey = chatMessageCollapseCacheKey(actionMessageKey, text),
        messageCollapseStateId = actionMessageKey,
        payload = null,
        isVideoProjectConversation = false,
        isA2uiInteractive = false,
        mergedVideoProjectRawContents = emptyList(),
        mentionFallbackName = null,
        assistantName = "",
        useMessageSenderInfo = false,
        onOpenAttachment = onOpenAttachment,
        onOpenMarkdownLink = onOpenMarkdownLink,
        onReferenceAttachment = {},
        attachmentIcons = attachmentIcons,
        markdownIcons = markdownIcons,
        textSelectionAnchorInWindow = selection?.anchorInWindow,
        onCopySelectedText = onCopySelectedText,
        onDismissTextSelection = onDismissTextSelection,
        loadVideoProjectFileMetadata = null,
        loadPreviewImage = loadPreviewImage,
        onMessageCollapseToggle = { collapsed, lines -> onMessageCollapseToggle(message, collapsed, lines) },
        reactionContent = {},
        isActionOverlayVisible = false,
        forceMessageExpanded = isCurrentRunning,
        modifier = Modifier.messageBubbleLongPress(
            enabled = selection == null,
            isSelectionMode = false,
            interactionSource = interactionSource,
            onLongPress = { offset -> onLongPressMessage(message, actionMessageKey, offset) },
            onDoubleTap = { offset -> onSelectTextMessage(message, actionMessageKey, offset) },
            onTap = {},
        ),
    )
}

/**
 * Why an intermediate agent message draws nothing: its text is an empty reply envelope (raw or
 * nested), or its markdown has no visible block and it carries no attachment. Null when it draws
 * or is no agent message.
 */
internal fun ChatMessage.chatExecutionIntermediateDropReason(): ChatExecutionIntermediateDropReason? {
    // Anything other than an agent.message event is outside this check and returns null.
    val event = executionFrame?.event?.takeIf { it.type == "agent.message" } ?: return null
    val text = (event.agentMessage?.displayText ?: content).trim()
    // The envelope checks come first, so an empty envelope reports EmptyReplyPayload even when the
    // message has attachments.
    if (hasEmptyExecutionReplyEnvelopeRaw() || parseChatExecutionReplyEnvelopeOrNull(text)?.isEmptyReply == true) {
        return ChatExecutionIntermediateDropReason.EmptyReplyPayload
    }
    // Markdown is parsed after the embedded envelopes are stripped, and a message with attachments
    // is never dropped for empty markdown.
    if (attachments.isEmpty() && parseChatMarkdown(text.withoutEmbeddedEmptyReplyEnvelopes()).isEmpty()) {
        return ChatExecutionIntermediateDropReason.EmptyMarkdownVisualContent
    }
    return null
}

/** How many empty reply envelopes (JSON objects with a blank reply) the message's text embeds. */
internal fun ChatMessage.embeddedEmptyReplyEnvelopeCountInIntermediateText(): Int =
    embeddedEmptyReplyEnvelopeRanges(executionFrame?.event?.agentMessage?.displayText ?: content).size

/** The text with its embedded empty reply envelopes cut out. */
internal fun String.withoutEmbeddedEmptyReplyEnvelopes(): String {
    // Example: for a 10-character text with one range 3..6, characters 0..2 and 7..9 are kept. The
    // loop relies on the scanner handing over ranges that are ordered and do not overlap.
    val ranges = embeddedEmptyReplyEnvelopeRanges(this)
    if (ranges.isEmpty()) return this
    return buildString {
        var start = 0
        ranges.forEach { range ->
            append(this@withoutEmbeddedEmptyReplyEnvelopes, start, range.first)
            start = range.last + 1
        }
        append(this@withoutEmbeddedEmptyReplyEnvelopes, start, this@withoutEmbeddedEmptyReplyEnvelopes.length)
    }
}

/** Top-level brace-balanced spans of text (strings respected) that parse as empty reply envelopes. */
private fun embeddedEmptyReplyEnvelopeRanges(text: String): List<IntRange> {
    val ranges = mutableListOf<IntRange>()
    var index = 0
    while (index < text.length) {
        if (text[index] != '{') {
            index++
            continue
        }
        // Scans forward from this brace, counting depth outside strings until it returns to zero.
        var depth = 0
        var inString = false
        var end = -1
        var cursor = index
        while (cursor < text.length) {
            val char = text[cursor]
            when {
                // A backslash inside a string skips the next character, so an escaped quote does
                // not end the string.
                inString && char == '\\' -> cursor++
                char == '"' -> inString = !inString
                !inString && char == '{' -> depth++
                !inString && char == '}' -> if (--depth == 0) {
                    end = cursor
                    break
                }
            }
            cursor++
        }
        // No matching close brace: move on by one character and try the next brace.
        if (end < 0) {
            index++
            continue
        }
        // Only a balanced span that parses as an empty reply is recorded.
        if (parseChatExecutionReplyEnvelopeOrNull(text.substring(index, end + 1))?.isEmptyReply == true) {
            ranges += index..end
        }
        // Jumps past the whole span whether or not it matched, so braces nested inside a
        // non-matching object are never tried as envelopes, and the ranges never overlap.
        index = end + 1
    }
    return ranges
}
