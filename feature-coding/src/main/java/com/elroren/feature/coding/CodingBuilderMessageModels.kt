/*
 * Turns domain coding chat messages into the builder chat's list items, and answers the state
 * questions the screen asks about them. Assistant messages are grouped under a shared key, with
 * the resolver's keys deciding membership. The active group renders every message as an open step.
 * Other groups keep their trailing answer and version messages as plain messages. Helpers pick the
 * active group, decide when the generating indicator shows and set tool-call open or processing
 * flags. Others trim streaming code and diffs to their tail and build the prompt preview message.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatToolCall
import com.elroren.domain.coding.CodingChatToolStatus
import kotlin.jvm.internal.Ref

fun BuilderChatMessage.userPresentation(
    currentUserName: String,
    currentUserAvatarUrl: String,
): BuilderUserPresentation {
    // The name falls back to the current user's name, and a name that is still blank becomes "".
    // For example, senderName " " with currentUserName "" gives "".
    return BuilderUserPresentation(
        name = senderName.ifBlank { currentUserName }.takeIf(String::isNotBlank).orEmpty(),
        avatarUrl = senderAvatarUrl.ifBlank { currentUserAvatarUrl },
    )
}

/**
 * Walks messages in order. A user message closes any pending assistant group and is emitted as a
 * plain Message. Assistant messages accumulate while their key matches the group being built, and
 * the group is flushed on a key change, a user message or the end of the list.
 */
fun List<CodingChatMessage>.toBuilderChatListItems(
    activeConversationGroupKey: String?,
): List<BuilderChatListItem> {
    val resolver = BuilderGroupResolver(this)
    val result = mutableListOf<BuilderChatListItem>()
    val assistantGroup = mutableListOf<CodingChatMessage>()
    // Key of the assistant group being accumulated; it is set before every append and cleared
    // after each flush.
    val groupKeyRef = Ref.ObjectRef<String>()
    var lastUserGroupKey: String? = null

    // Emits the non-tail part as one StepGroup, then each tail message as its own Message, and
    // resets the accumulator.
    fun flushAssistantGroup() {
        if (assistantGroup.isEmpty()) return
        val messages = assistantGroup.toList()
        val groupKey = groupKeyRef.element
        val isActiveGroup = groupKey == activeConversationGroupKey
        // Inactive example: [Tool, Answer] gives a tail start of 1, so Tool becomes a step and
        // Answer is shown as a plain message.
        val visibleTailStart = if (isActiveGroup) messages.size else messages.assistantTailStart()
        val visibleMessages = messages.subList(0, visibleTailStart)
        if (visibleMessages.isNotEmpty()) {
            result += BuilderChatListItem.StepGroup(
                groupKey = requireNotNull(groupKey),
                blocks = visibleMessages.toStepBlocks(isActiveGroup),
                showAllStepsHeader = !isActiveGroup,
                defaultOpen = isActiveGroup,
                isGroupInConversation = isActiveGroup,
            )
        }
        messages.subList(visibleTailStart, messages.size).forEach { tailMessage ->
            result += BuilderChatListItem.Message(tailMessage)
        }
        assistantGroup.clear()
        groupKeyRef.element = null
    }

    forEach { message ->
        if (message.role == "user") {
            flushAssistantGroup()
            lastUserGroupKey = resolver.key(message)
            result += BuilderChatListItem.Message(message)
            return@forEach
        }
        // Key precedence: an explicit queryMsgId or roundNo, resolved; then the current group's
        // key; then the last user message's key; then the resolved active key; then the resolver's
        // own key for the message.
        val messageGroupKey = getExplicitAssistantBuilderGroupKey(message)
            ?.let(resolver::resolve)
            ?: groupKeyRef.element
            ?: lastUserGroupKey
            ?: activeConversationGroupKey?.let(resolver::resolve)
            ?: resolver.key(message)
        if (assistantGroup.isNotEmpty() && groupKeyRef.element != messageGroupKey) {
            flushAssistantGroup()
        }
        groupKeyRef.element = messageGroupKey
        assistantGroup += message
    }
    flushAssistantGroup()
    return result
}

/**
 * User messages fall back id, then localMessageId, then roundNo. Assistant messages fall back
 * queryMsgId, then roundNo, then the id up to its first '-', so an id of "abc-2" gives "abc".
 */
val CodingChatMessage.builderGroupKey: String
    get() {
        return if (role == "user") {
            id.ifBlank { localMessageId }.ifBlank { roundNo }
        } else {
            queryMsgId.ifBlank { roundNo }.ifBlank { id.substringBefore('-') }
        }
    }

private fun getExplicitAssistantBuilderGroupKey(message: CodingChatMessage): String? {
    // Gives queryMsgId when it is not blank, otherwise roundNo, or null when both are blank.
    return message.queryMsgId.ifBlank { message.roundNo.takeIf(String::isNotBlank) }
}

fun List<CodingChatMessage>.resolvedBuilderGroupKeys(): List<String> {
    val resolver = BuilderGroupResolver(this)
    return map(resolver::key)
}

fun CodingChatMessage.toBuilderChatMessage(): BuilderChatMessage {
    return BuilderChatMessage(
        id = id,
        role = role,
        content = content,
        prompt = prompt,
        kind = kind,
        tool = tool,
        version = version,
        finished = finished,
        roundNo = roundNo,
        queryMsgId = queryMsgId,
        senderId = senderId,
        senderName = senderName,
        senderAvatarUrl = senderAvatarUrl,
    )
}

fun CodingChatMessage.isPendingBuilderUserMessage(): Boolean {
    // True while the id still equals the local id, which is the case for the initial prompt
    // preview message built below.
    return role == "user" && localMessageId.isNotBlank() && id == localMessageId
}

fun CodingChatMessage.realtimeStableKey(): String {
    // The last fallback combines role, creation time and content, so messages equal in all three
    // share a key.
    return id.takeIf(String::isNotBlank)
        ?: localMessageId.takeIf(String::isNotBlank)
        ?: tool?.toolCallId?.takeIf(String::isNotBlank)
        ?: "$role:$createdAtMillis:$content"
}

fun List<CodingChatMessage>.activeBuilderGroupKey(
    conversationRunning: Boolean,
    activeQueryMsgId: String = "",
): String? {
    // Returns null when nothing is running. An explicit query id is used only if its resolved key
    // belongs to some message. Otherwise the key of the last unfinished non-user message is used,
    // then the key of the last user message.
    if (!conversationRunning) return null
    val resolver = BuilderGroupResolver(this)
    val messageGroupKeys = map(resolver::key)
    val explicitActiveQueryKey = activeQueryMsgId.ifBlank { null }?.let(resolver::resolve)
    explicitActiveQueryKey?.takeIf(messageGroupKeys::contains)?.let { return it }
    val unfinishedAssistantIndex = indices.lastOrNull { index ->
        val message = this[index]
        message.role != "user" && !message.finished
    }
    if (unfinishedAssistantIndex != null) return messageGroupKeys[unfinishedAssistantIndex]
    // With no user message the index is -1, and getOrNull returns null.
    val lastUserIndex = indices.lastOrNull { this[it].role == "user" } ?: -1
    return messageGroupKeys.getOrNull(lastUserIndex)
}

fun List<CodingChatMessage>.shouldShowBuilderGenerating(
    activeConversationGroupKey: String?,
): Boolean {
    // Shows only when the active group has no checkpoint awaiting a permission result and no
    // unfinished assistant message.
    if (activeConversationGroupKey == null) return false
    val resolver = BuilderGroupResolver(this)
    val target = resolver.resolve(activeConversationGroupKey)
    val activeGroupMessages = filter { resolver.key(it) == target }
    if (activeGroupMessages.any(CodingChatMessage::isPendingBuilderCheckpoint)) return false
    return activeGroupMessages.none(CodingChatMessage::isActiveBuilderResponse)
}

internal val CodingChatMessage.senderGroupKey: String
    get() {
        return "$role:${senderId.ifBlank { senderName }}"
    }

private fun CodingChatMessage.isActiveBuilderResponse(): Boolean {
    return role != "user" && !finished
}

private fun CodingChatMessage.isPendingBuilderCheckpoint(): Boolean {
    val toolCall = tool ?: return false
    val permission = toolCall.permission ?: return false
    // A checkpoint counts as pending when the tool carries a checkpoint id and a permission whose
    // result is still blank.
    return role != "user" && toolCall.checkpointId.isNotBlank() && permission.result.isBlank()
}

fun builderToolCallIsProcessing(
    tool: CodingChatToolCall,
    isGroupInConversation: Boolean,
): Boolean {
    // Only tools in the group that is in conversation can show as processing.
    return isGroupInConversation &&
        tool.status in setOf(CodingChatToolStatus.Started, CodingChatToolStatus.Processing)
}

fun builderToolCallInitiallyOpen(
    tool: CodingChatToolCall,
    finished: Boolean,
): Boolean {
    // Failed tools open regardless of state, and non-parallel tools open while unfinished.
    return (tool.status == CodingChatToolStatus.Failed) || (!tool.isParallel && !finished)
}

fun reconcileBuilderStepGroupOpen(
    currentOpen: Boolean,
    defaultOpen: Boolean,
): Boolean {
    return defaultOpen
}

/**
 * Returns the smaller of the start of the last answer run and the first Version index, or size
 * when neither exists. For kinds [Tool, Version, Tool, Answer] the last run starts at 3 and
 * Version is at 1, so the tail starts at 1.
 */
private fun List<CodingChatMessage>.assistantTailStart(): Int {
    // Start index of the last contiguous run of answer-like messages
    var lastAnswerRunStart = -1
    for (index in indices.reversed()) {
        if (this[index].isAnswerLike()) {
            lastAnswerRunStart = index
        } else if (lastAnswerRunStart >= 0) {
            break
        }
    }
    val versionStart = indexOfFirst { it.kind == CodingChatMessageKind.Version }
    return listOf(lastAnswerRunStart, versionStart)
        .filter { it >= 0 }
        .minOrNull()
        ?: size
}

private fun CodingChatMessage.isAnswerLike(): Boolean {
    return kind == CodingChatMessageKind.Answer || kind == CodingChatMessageKind.Version
}

/**
 * Adjacent non-answer messages merge into one collapsed block regardless of kind. Adjacent
 * answer-like messages merge only when their kinds match.
 */
private fun List<CodingChatMessage>.toStepBlocks(
    activeGroup: Boolean,
): List<BuilderStepBlock> {
    val blocks = mutableListOf<BuilderStepBlock>()
    forEach { message ->
        val collapsed = !message.isAnswerLike()
        val previous = blocks.lastOrNull()
        if (
            previous != null &&
            previous.collapsed == collapsed &&
            (collapsed || previous.messages.last().kind == message.kind)
        ) {
            blocks[blocks.lastIndex] = previous.copy(messages = previous.messages + message)
        } else {
            blocks += BuilderStepBlock(
                messages = listOf(message),
                collapsed = collapsed,
            )
        }
    }
    // In an active group, only collapsed blocks after the last expanded one open by default.
    // [Tool, Answer, Tool] opens just block 2, and with no expanded block the index is -1, so
    // every collapsed block opens.
    val lastExpandedIndex = blocks.indexOfLast { block -> !block.collapsed }
    return blocks.mapIndexed { index, block ->
        block.copy(defaultOpen = activeGroup && block.collapsed && index > lastExpandedIndex)
    }
}

private const val BuilderStreamingCodeMaxLines = 160
private const val BuilderStreamingCodeMaxChars = 24_000
val BuilderUnifiedDiffHunkRegex =
    Regex("")

fun builderStreamingCodeRenderContent(
    content: String,
    streaming: Boolean,
    maxLines: Int = BuilderStreamingCodeMaxLines,
    maxChars: Int = BuilderStreamingCodeMaxChars,
): String {
    // Content that is not streaming, blank or within both limits is returned unchanged.
    if (!streaming || content.isBlank()) return content
    require(maxLines > 0)
    require(maxChars > 0)

    val lines = content.split(*charArrayOf())
    if (lines.size <= maxLines && content.length <= maxChars) return content
    var startIndex = lines.size
    var kept = 0
    var chars = 0
    // Lines are taken from the end, each counted with one extra character for its newline. The
    // first kept line skips the character check, so at least the last line survives.
    while (startIndex > 0 && kept < maxLines) {
        val lineLength = lines[startIndex - 1].length + 1
        if (startIndex < lines.size && chars + lineLength > maxChars) break
        startIndex -= 1
        kept += 1
        chars += lineLength
    }
    val tail = lines.subList(startIndex, lines.size).toMutableList()
    // A lone kept line longer than maxChars is cut to its last maxChars characters.
    if (tail.size == 1 && tail[0].length > maxChars) {
        tail[0] = tail[0].takeLast(maxChars)
    }
    return tail
        .mapIndexed { index, line ->
            "${startIndex + index + 1}\t$line"
        }
        .joinToString("\n")
}

fun builderStreamingDiffRenderContent(
    content: String,
    streaming: Boolean,
    maxLines: Int = BuilderStreamingCodeMaxLines,
    maxChars: Int = BuilderStreamingCodeMaxChars,
): String {
    if (!streaming || content.isBlank()) return content
    require(maxLines > 0)
    require(maxChars > 0)
    // Counting stops at maxLines + 1 lines, which is enough to tell that the limit is exceeded.
    if (
        content.lineSequence().take(maxLines + 1).count() <= maxLines &&
        content.length <= maxChars
    ) {
        return content
    }

    var hunkCounter = 0
    var hunkId = 0
    var nextOldLine = 0
    var nextNewLine = 0
    val lines = mutableListOf<BuilderStreamingDiffLine>()
    content.lineSequence().forEach { line ->
        val hunkHeader = BuilderUnifiedDiffHunkRegex.find(line)
        if (hunkHeader != null) {
            hunkCounter += 1
            hunkId = hunkCounter
            // Line counters restart from the header match's first and second groups, or 0 when a
            // group is not numeric.
            nextOldLine = hunkHeader.groupValues[1].toIntOrNull() ?: 0
            nextNewLine = hunkHeader.groupValues[2].toIntOrNull() ?: 0
            return@forEach
        }
        // Lines before the first hunk header and no-newline markers are dropped.
        if (hunkId == 0) return@forEach
        if (line.startsWith("\\ No newline at end of file")) return@forEach
        lines += BuilderStreamingDiffLine(
            hunkId = hunkId,
            oldLineNumber = nextOldLine,
            newLineNumber = nextNewLine,
            rawContent = line,
        )
        // Removed lines advance only the old counter and added lines only the new one. Context
        // lines advance both.
        when {
            line.startsWith("-") -> nextOldLine += 1
            line.startsWith("+") -> nextNewLine += 1
            else -> {
                nextOldLine += 1
                nextNewLine += 1
            }
        }
    }

    if (lines.isEmpty()) {
        // With no hunk lines parsed, the content is trimmed like plain code instead.
        return builderStreamingCodeRenderContent(content, streaming = true, maxLines, maxChars)
    }

    var startIndex = lines.size
    var kept = 0
    var chars = 0
    // Same tail budget as the code renderer, applied to parsed diff lines.
    while (startIndex > 0 && kept < maxLines) {
        val length = lines[startIndex - 1].rawContent.length + 1
        if (startIndex < lines.size && chars + length > maxChars) break
        startIndex -= 1
        kept += 1
        chars += length
    }

    return buildString {
        lines.subList(startIndex, lines.size)
            .groupBy { it.hunkId }
            .values
            .forEach { hunkLines ->
                val firstLine = hunkLines.first()
                val oldCount = hunkLines.count { !it.rawContent.startsWith("+") }
                val newCount = hunkLines.count { !it.rawContent.startsWith("-") }
                appendLine("@@ -${firstLine.oldLineNumber},$oldCount +${firstLine.newLineNumber},$newCount @@")
                appendLine(hunkLines.joinToString(separator = "\n") { it.rawContent })
            }
    }.trimEnd(*charArrayOf())
}

fun List<CodingChatPromptBlock>.toCodingBuilderPromptPreviewContent(): String =
    joinToString(" ") { block ->
        when (block) {
            is CodingChatPromptBlock.Text -> block.text.trim()
            is CodingChatPromptBlock.UploadFile -> block.name.ifBlank { block.path.substringAfterLast('/') }
        }
    }.trim()

fun codingBuilderInitialPromptPreviewMessage(
    projectId: String,
    content: String,
    senderId: String,
    senderName: String,
    senderAvatarUrl: String,
): CodingChatMessage? {
    // Returns null for a blank project id or blank trimmed content. The id is derived from the
    // project and reused as localMessageId, so the message reads as pending.
    val normalizedContent = content.trim()
    if (projectId.isBlank() || normalizedContent.isBlank()) return null
    val messageId = "initial-prompt-preview:$projectId"
    return CodingChatMessage(
        id = messageId,
        role = "user",
        content = normalizedContent,
        createdAtMillis = 0L,
        localMessageId = messageId,
        senderId = senderId,
        senderName = senderName,
        senderAvatarUrl = senderAvatarUrl,
    )
}
