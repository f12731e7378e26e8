package com.elroren.data.coding

import com.elroren.api.build_agent_api.ServerDiffBlockItem
import com.elroren.api.build_agent_api.ServerGenerateImage
import com.elroren.api.build_agent_api.ServerServerMessage
import com.elroren.api.build_agent_api.ServerServerMessageContent
import com.elroren.domain.coding.CodingChatImageRequest
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatToolCall
import com.elroren.domain.coding.CodingChatToolStatus
import com.elroren.runtime.realtime.RealtimeEvent

class CozeCodingChatRepository : CodingChatRepository {

    /**
     * Blank or missing newContent items are skipped. Returns null when nothing remains, so callers
     * never receive an empty string.
     */
    private fun List<ServerDiffBlockItem>?.toDiffBlockText(): String? {
        val parts = this.orEmpty().mapNotNull { item ->
            item.newContent?.takeIf { it.isNotBlank() }
        }
        return parts.joinToString("\n\n已省略原始内容\n\n").takeIf { it.isNotBlank() }
    }

    private fun ServerGenerateImage?.toImageRequests(): List<CodingChatImageRequest> {
        return this?.images.orEmpty().mapNotNull { item ->
            val prompt = item.prompt?.takeIf(String::isNotBlank) ?: return@mapNotNull null
            CodingChatImageRequest(
                prompt = prompt,
                count = item.count?.toInt() ?: 0
            )
        }
    }

    /**
     * Merges a later event for the same tool call into this one. Non-blank or non-null fields from
     * next win, while the "hidden" and "isParallel" flags stay set once either side sets them.
     * List fields are concatenated and deduplicated, and the earlier entry wins on a duplicate
     * key.
     */
    private fun CodingChatToolCall.mergeWith(next: CodingChatToolCall): CodingChatToolCall {
        val mergedToolName = next.toolName.ifBlank { this.toolName }
        // Code content is merged before the subtitle, because the edit_file subtitle is derived
        // from the merged code.
        val mergedCodeContent = this.mergeToolCodeContent(next)
        return this.copy(
            toolName = mergedToolName,
            status = this.status.mergeWith(next.status),
            title = next.title.ifBlank { this.title },
            checkpointId = next.checkpointId.ifBlank { this.checkpointId },
            subtitle = this.mergeToolSubtitle(next, mergedToolName, mergedCodeContent),
            body = this.mergeToolBody(next),
            codeContent = mergedCodeContent,
            hidden = this.hidden || next.hidden,
            isParallel = this.isParallel || next.isParallel,
            webResults = (this.webResults + next.webResults)
                .distinctBy { it.url.ifBlank { it.title } },
            imageRequests = (this.imageRequests + next.imageRequests)
                .distinctBy { it.prompt },
            images = (this.images + next.images).distinctBy { it.url.ifBlank { it.status } },
            askUserQuestions = (this.askUserQuestions + next.askUserQuestions)
                .distinctBy { it.question },
            designStyles = (this.designStyles + next.designStyles)
                .distinctBy { it.styleId },
            envSetting = this.envSetting.mergeWith(next.envSetting),
            integration = next.integration ?: this.integration,
            permission = next.permission ?: this.permission,
            notifyUserMessageType = next.notifyUserMessageType.ifBlank { this.notifyUserMessageType },
            notifyUserContent = next.notifyUserContent.ifBlank { this.notifyUserContent }
        )
    }

    private fun CodingChatToolCall.mergeToolSubtitle(
        next: CodingChatToolCall,
        mergedToolName: String,
        mergedCodeContent: String
    ): String {
        return when {
            mergedToolName == "edit_file" ->
                mergedCodeContent.subtitleForStreamingRequest(mergedToolName)
                    ?.takeIf(String::isNotBlank)
                    ?: next.subtitle.ifBlank { this.subtitle }
            // For file, shell and SQL tools the first non-blank subtitle is kept, so later events
            // cannot replace it. The check uses this call's tool name, not the merged one.
            this.toolName in CodeFileToolNames && this.subtitle.isNotBlank() -> this.subtitle
            this.toolName == "exec_shell" && this.subtitle.isNotBlank() -> this.subtitle
            this.toolName == "exec_sql" && this.subtitle.isNotBlank() -> this.subtitle
            else -> next.subtitle.ifBlank { this.subtitle }
        }
    }

    private fun CodingChatToolCall.mergeToolBody(next: CodingChatToolCall): String {
        // A blank body in next leaves the current body unchanged.
        val nextBody = next.body.ifBlank { return this.body }
        return when {
            this.status == CodingChatToolStatus.Started &&
                next.status == CodingChatToolStatus.Started ->
                this.body.mergeStreamingToolBody(nextBody)
            // write_todos 已有 todo 列表时保留当前 body，不被覆盖。
            this.toolName == "write_todos" &&
                this.body.hasTodoLines() -> this.body
            else -> nextBody
        }
    }

    private fun CodingChatToolCall.mergeToolCodeContent(next: CodingChatToolCall): String {
        return when {
            // Concatenation happens only while both sides are in progress. Once either side is
            // terminal, next's content replaces the accumulated text.
            next.codeContent.isBlank() -> this.codeContent
            this.status == CodingChatToolStatus.Started &&
                next.status == CodingChatToolStatus.Started ->
                this.codeContent.mergeStreamingToolBody(next.codeContent)
            // write_file 仍在进行中时拼接内容，而不是用 next 覆盖。
            this.toolName == "write_file" &&
                this.status.isInProgress() &&
                next.status.isInProgress() ->
                this.codeContent.mergeStreamingToolBody(next.codeContent)
            else -> next.codeContent
        }
    }

    private fun CodingChatToolStatus.isInProgress(): Boolean {
        return this == CodingChatToolStatus.Started || this == CodingChatToolStatus.Processing
    }

    /**
     * Streamed chunks may be deltas or cumulative snapshots. A chunk the text already ends with is
     * dropped ("abc" + "bc" stays "abc"), and a snapshot that extends the text replaces it ("ab" +
     * "abc" gives "abc"). Anything else is appended.
     */
    private fun String.mergeStreamingToolBody(next: String): String {
        return when {
            this.isBlank() -> next
            this.endsWith(next) -> this
            next.startsWith(this) -> next
            // 以 "{" 开头的 next 拼在前面，其余情况追加在后面。
            else ->
                if (next.trimStart().startsWith("{") &&
                    !this.trimStart().startsWith("{")
                ) {
                    // A JSON-looking chunk arriving after non-JSON text is put in front, so the
                    // object stays at the start of the merged text.
                    next + this
                } else {
                    this + next
                }
        }
    }

    private fun RealtimeEvent.payloadPreview(): String {
        // Newlines are flattened so the payload fits on one log line, capped at 2000 characters.
        return this.payload.replace('\n', ' ').take(2000)
    }

    private fun ServerServerMessage.debugSummary(
        event: CodingChatRealtimeMessageEvent,
        mappedMessage: CodingChatMessage?
    ): String {
        return buildString {
            append("type=").append(this@debugSummary.type.orEmpty())
            append(" project=").append(this@debugSummary.projectId.orEmpty())
            append(" session=").append(this@debugSummary.sessionId.orEmpty())
            append(" conversation=").append(this@debugSummary.conversationId.orEmpty())
            append(" eventProject=").append(event.projectId)
            append(" eventConversation=").append(event.conversationId)
            append(" sequence=").append(this@debugSummary.sequenceId?.toString().orEmpty())
            append(" msgId=").append(event.messageId)
            append(" localMsgId=").append(event.localMessageId)
            append(" content=").append(this@debugSummary.content.debugKinds())
            append(" mapped=").append(mappedMessage?.kind?.name ?: "")
        }
    }

    private fun ServerServerMessageContent?.debugKinds(): String {
        // "none" means there was no content object, and "empty" means the object was present but
        // none of the listed fields were set.
        if (this == null) return "none"
        val kinds = listOf(
            this.answer?.takeIf(String::isNotBlank)?.let { "answer(${it.length})" },
            this.thinking?.takeIf(String::isNotBlank)?.let { "thinking(${it.length})" },
            this.toolRequest?.let { "tool_request:${it.toolName.orEmpty()}" },
            this.toolProcess?.let { "tool_process:${it.toolName.orEmpty()}" },
            this.toolResponse?.let { "tool_response:${it.toolName.orEmpty()}" },
            this.deploy?.let { "deploy" },
            this.version?.let { "version" },
            this.messageStart?.let { "message_start" },
            this.messageEnd?.let { "message_end:${it.code.orEmpty()}" },
            this.context?.let { "context" },
            this.sessionChanged?.let { "session_changed" },
            this.error?.let { "error:${it.errorMsg.orEmpty()}" },
            this.messageEnqueued?.let { "message_enqueued" },
            this.ack?.let { "ack:${it.code?.toString().orEmpty()}:${it.msg.orEmpty()}" },
            this.conversationChanged?.let { "conversation_changed" },
            this.settingChanged?.let { "setting_changed" },
            this.queueChanged?.let { "queue_changed" },
            this.collaboratorChanged?.let { "collaborator_changed" },
            this.projectInvitation?.let { "project_invitation" },
            this.projectChange?.let { "project_change" },
            this.projectCollaboratorJoin?.let { "project_collaborator_join" }
        ).filterNotNull()
        return kinds.joinToString("|").ifBlank { "empty" }
    }

    /**
     * Statuses rank Failed, Canceled, Timeout, Success, Processing, and the higher-ranked side
     * wins whichever event carries it, so a late Started or Processing chunk can never reopen a
     * finished call. Only when neither side holds a ranked status does next win.
     */
    private fun CodingChatToolStatus.mergeWith(
        next: CodingChatToolStatus
    ): CodingChatToolStatus = when {
        this == CodingChatToolStatus.Failed || next == CodingChatToolStatus.Failed -> CodingChatToolStatus.Failed
        next == CodingChatToolStatus.Canceled || this == CodingChatToolStatus.Canceled -> CodingChatToolStatus.Canceled
        next == CodingChatToolStatus.Timeout || this == CodingChatToolStatus.Timeout -> CodingChatToolStatus.Timeout
        next == CodingChatToolStatus.Success || this == CodingChatToolStatus.Success -> CodingChatToolStatus.Success
        next == CodingChatToolStatus.Processing || this == CodingChatToolStatus.Processing -> CodingChatToolStatus.Processing
        else -> next
    }

    companion object {
        private val CodeFileToolNames = setOf("edit_file", "read_file", "write_file")
    }

}
