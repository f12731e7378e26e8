package com.elroren.data.coding

import com.elroren.api.build_agent_api.ClientClientMessage
import com.elroren.api.build_agent_api.ClientClientMessageContent
import com.elroren.api.build_agent_api.ClientQueryDetail
import com.elroren.api.build_agent_api.ServerContentAskUserDetail
import com.elroren.api.build_agent_api.ServerContentSelectDesignStyleDetail
import com.elroren.api.build_agent_api.ServerServerMessageContent
import com.elroren.domain.coding.CodingChatAskUserOption
import com.elroren.domain.coding.CodingChatAskUserQuestion
import com.elroren.domain.coding.CodingChatDesignStyle
import com.elroren.domain.coding.CodingChatEnvSetting
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessageKind
import com.elroren.domain.coding.CodingChatPermission
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatToolCall
import com.elroren.domain.coding.CodingChatToolStatus
import com.elroren.domain.coding.CodingChatWebResult
import com.elroren.domain.coding.hasCodingChatPromptContent

// Converters that build tool calls, ask-user questions and design styles from server content,
// the merge of tool call messages, and the build of a query message.
// Members used here and declared elsewhere in this class:
//   private fun chatSessionId(projectId: String, conversationId: String): String
//   private fun ServerContentGenerateImageDetail?.toGeneratedImages(): List<CodingChatGeneratedImage>
//   private fun ServerGenerateImage?.toImageRequests(): List<CodingChatImageRequest>
//   private fun CodingChatToolCall.mergeWith(next: CodingChatToolCall): CodingChatToolCall
//   private fun CodingChatToolStatus.mergeWith(next: CodingChatToolStatus): CodingChatToolStatus
//   private fun CodingChatEnvSetting.mergeWith(next: CodingChatEnvSetting): CodingChatEnvSetting
//   private fun ServerToolParameters?.subtitleFor(toolName: String): String
//   private fun String?.subtitleForStreamingRequest(toolName: String): String
//   private fun ServerCommonContent?.bodyText(): String
//   private fun String.displayToolName(): String
//   private fun ServerCommonContent?.inferToolName(): String
//   private fun ServerContentEnvDetail?.toEnvSetting(): CodingChatEnvSetting
//   private fun ServerContentIntegrationDetail?.toIntegration(): CodingChatIntegration
//   private fun requireQueueIds(projectId: String, conversationId: String)
class CozeCodingChatRepository : CodingChatRepository {
    companion object {
        /**
         * Tool names whose calls fill codeFile while processing.
         */
        private val CodeFileToolNames = setOf("edit_file", "read_file", "write_file")
    }

    /**
     * Only one payload is converted, checked in the order request, process, response. A blank tool
     * name returns null at once, so a later payload on the same content is never tried.
     */
    private fun ServerServerMessageContent.toToolCall(): CodingChatToolCall? {
        toolRequest?.let { request ->
            val tool = request.toolName.orEmpty()
            if (tool.isBlank()) return null
            // Falls back to the streaming parameters when the parsed parameters give no subtitle.
            val subtitle = request.parameters.subtitleFor(tool).ifBlank {
                request.streamParameters.subtitleForStreamingRequest(tool)
            }
            return CodingChatToolCall(
                toolCallId = request.toolCallId.orEmpty(),
                toolName = tool,
                status = CodingChatToolStatus.Started,
                title = tool.displayToolName(),
                subtitle = subtitle,
                summary = request.streamParameters.orEmpty(),
                codeFile = if (tool == "edit_file") request.streamParameters.orEmpty() else "",
                isParallel = request.isParallel == true,
                isHiddenContent = request.isHiddenContent == true,
                imageRequests = request.parameters?.generateImage.toImageRequests(),
                askUserQuestions = request.parameters?.askUser.toAskUserQuestions(),
                designStyles = request.parameters?.selectDesignStyle.toDesignStyles()
            )
        }
        toolProcess?.let { process ->
            val tool = process.toolName.orEmpty().ifBlank { process.data.inferToolName() }
            if (tool.isBlank()) return null
            return CodingChatToolCall(
                toolCallId = process.toolCallId.orEmpty(),
                toolName = tool,
                status = CodingChatToolStatus.Processing,
                title = tool.displayToolName(),
                checkpointId = process.checkpointId.orEmpty(),
                subtitle = "",
                summary = process.data.bodyText(),
                codeFile = if (tool in CodeFileToolNames) {
                    // edit_file takes its code from the body text. read_file and write_file take
                    // the file path from the content.
                    if (tool == "edit_file") process.data.bodyText() else process.data?.content?.file.orEmpty()
                } else "",
                webResults = process.data?.content?.webSearch?.webs.orEmpty().mapNotNull { web ->
                    (web.title ?: web.url)?.let { CodingChatWebResult(it, web.url.orEmpty(), web.logoUrl.orEmpty()) }
                },
                generatedImages = process.data?.content?.generateImage.toGeneratedImages(),
                askUserQuestions = process.data?.content?.askUser.toAskUserQuestions(),
                designStyles = process.data?.content?.selectDesignStyle.toDesignStyles(),
                envSetting = process.data?.content?.env.toEnvSetting(),
                integration = process.data?.content?.integration.toIntegration(),
                permission = process.data?.content?.permission?.let { p ->
                    CodingChatPermission(
                        command = p.command.orEmpty(),
                        message = p.message.orEmpty(),
                        riskLevel = p.riskLevel.orEmpty(),
                        dangerousSub = p.dangerousSub.orEmpty(),
                        commandPrefix = p.commandPrefix.orEmpty(),
                        canWhitelist = p.canWhitelist == true,
                        decision = p.result.orEmpty()
                    )
                },
                messageType = process.data?.content?.notifyUser?.messageType.orEmpty(),
                message = process.data?.content?.notifyUser?.content.orEmpty()
            )
        }
        toolResponse?.let { response ->
            val tool = response.toolName.orEmpty()
            if (tool.isBlank()) return null
            // Joins the non-blank message and result with a newline. When both are blank the
            // summary is empty.
            val resultText = listOfNotNull(
                response.message?.takeIf { it.isNotBlank() },
                response.result?.takeIf { it.isNotBlank() }
            ).joinToString("\n")
            return CodingChatToolCall(
                toolCallId = response.toolCallId.orEmpty(),
                toolName = tool,
                status = when (response.code) {
                    // Null, empty or "0" counts as success, "1" as canceled and "2" as timeout.
                    // Any other code, for example "3" or "-1", is a failure.
                    null, "", "0" -> CodingChatToolStatus.Success
                    "1" -> CodingChatToolStatus.Canceled
                    "2" -> CodingChatToolStatus.Timeout
                    else -> CodingChatToolStatus.Failed
                },
                title = tool.displayToolName(),
                summary = resultText,
                envSetting = if (tool == "skill_credentials") CodingChatEnvSetting(skillCredentials = response.result.orEmpty()) else null
            )
        }
        return null
    }

    private fun List<CodingChatMessage>.mergeToolCallMessages(): List<CodingChatMessage> {
        val merged = mutableListOf<CodingChatMessage>()
        val messageIndexByToolCallId = mutableMapOf<String, Int>()
        for (message in this) {
            val tool = message.tool
            val toolCallId = tool?.toolCallId?.takeIf { it.isNotBlank() }
            val index = toolCallId?.let { messageIndexByToolCallId[it] }
            // A tool call whose id was already seen is folded into the first entry with that id,
            // so the entry keeps its first position. Messages of other kinds and blank ids always
            // pass through unmerged.
            if (message.kind == CodingChatMessageKind.ToolCall && tool != null && index != null) {
                val existing = merged[index]
                // If the stored entry has no tool, the incoming tool is merged with itself.
                val existingTool = existing.tool ?: tool
                // The merged entry takes the newest message id and title, keeps the old content
                // when the title is blank, and is finished only when both parts are. For example,
                // Started at position 0 followed by Processing gives one entry at position 0 with
                // Processing's id.
                merged[index] = existing.copy(
                    id = message.id,
                    content = tool.title.ifBlank { existing.content },
                    finished = existing.finished && message.finished,
                    tool = existingTool.mergeWith(tool)
                )
                continue
            }
            if (message.kind == CodingChatMessageKind.ToolCall && tool?.toolCallId?.isNotBlank() == true) {
                // This is recorded before appending, so merged.size is the index the message is
                // about to take.
                messageIndexByToolCallId[tool.toolCallId] = merged.size
            }
            merged += message
        }
        return merged
    }

    private fun buildQueryMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
        localMessageId: String
    ): ClientClientMessage {
        requireQueueIds(projectId, conversationId)
        // Throws IllegalArgumentException when the prompt has no content. The queue ids are
        // checked first.
        require(prompt.hasCodingChatPromptContent()) { "消息内容不能为空" }
        val sessionId = chatSessionId(projectId, conversationId)
        // Blocks that convert to null are dropped, so the sent list can be shorter than the
        // prompt.
        val promptBlocks = prompt.mapNotNull { block -> block.toApiPromptBlock() }
        // id is the session id derived from project and conversation. messageId is the caller's
        // local id.
        return ClientClientMessage(
            type = "query",
            id = sessionId,
            projectId = projectId,
            conversationId = conversationId,
            messageId = localMessageId,
            message = ClientClientMessageContent(
                query = ClientQueryDetail(prompts = promptBlocks)
            )
        )
    }

    private fun ServerContentAskUserDetail?.toAskUserQuestions(): List<CodingChatAskUserQuestion> {
        // A null detail gives an empty list. Questions with blank text are dropped.
        return this?.questions.orEmpty().mapNotNull { question ->
            val questionText = question.question?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            CodingChatAskUserQuestion(
                question = questionText,
                options = question.options.orEmpty().mapNotNull { option ->
                    val label = option.label?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    CodingChatAskUserOption(
                        label = label,
                        description = option.description.orEmpty()
                    )
                },
                multiSelect = question.multiSelect == true
            )
        }
    }

    private fun ServerContentSelectDesignStyleDetail?.toDesignStyles(): List<CodingChatDesignStyle> {
        return this?.recommendedStyles.orEmpty().mapNotNull { style ->
            val styleId = style.styleId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            CodingChatDesignStyle(
                styleId = styleId,
                name = style.name.orEmpty(),
                description = style.description.orEmpty(),
                thumbnail = style.thumbnail.orEmpty()
            )
        }
    }

}
