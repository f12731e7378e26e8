package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ChatGetHistoryRequest
import com.elroren.api.build_agent_api.ConversationUpdateConversationRequest
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessagePage
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRealtimeState
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectMode
import kotlinx.coroutines.flow.MutableStateFlow

class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val realtimeReducer: CodingChatRealtimeReducer,
    private val mutableRealtimeState: MutableStateFlow<CodingChatRealtimeState>
) : CodingChatRepository {

    override suspend fun renameConversation(
        projectId: String,
        conversationId: String,
        title: String
    ): Result<Unit> = runCatching {
        // A failed require becomes a failed Result through runCatching, before any request is
        // made.
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        // Blankness is checked before trimming, so "  a " is sent as "a".
        require(title.isNotBlank()) { "会话名称不能为空" }
        buildAgentApi.updateConversation(
            ConversationUpdateConversationRequest(
                projectId = projectId,
                conversationId = conversationId,
                title = title.trim()
            )
        ).getOrThrow().also {
            ensureSuccess(it.code, it.msg, "重命名会话失败")
        }

        // Returns Unit instead of the response kept by also.
        Unit
    }

    override suspend fun listMessages(
        projectId: String,
        conversationId: String,
        before: String?,
        limit: Int
    ): Result<List<CodingChatMessage>> = listMessagePage(projectId, conversationId, before, limit)
        .map { page -> page.messages }

    override suspend fun listMessagePage(
        projectId: String,
        conversationId: String,
        before: String?,
        limit: Int
    ): Result<CodingChatMessagePage> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        val response = buildAgentApi.getHistory(
            ChatGetHistoryRequest(
                projectId = projectId,
                conversationId = conversationId,
                chatId = before,
                limit = limit.toString()
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "消息加载失败")
        // The session id is stored even when the page has no histories.
        rememberChatSessionId(projectId, conversationId, response.sessionId)
        val histories = response.histories.orEmpty()
        // Histories are flattened in the reverse of response order, so the returned messages run
        // opposite to the order the server lists them.
        val messages = histories.asReversed().flatMap { history -> history.toChatMessages(conversationId) }
        logInfo(
            "listMessagePage projectId=$projectId conversationId=$conversationId before=${before.orEmpty()} sessionId=${response.sessionId.orEmpty()} histories=${histories.size} messages=${messages.size} hasMore=${response.hasMore == true}"
        )
        val page = CodingChatMessagePage(
            messages = messages,
            hasMore = response.hasMore == true,
            nextBefore = histories.lastOrNull()?.paginationCursor()
        )
        // Every loaded page is merged into the shared realtime state. isRunning is null when the
        // response has no status, and true only for "processing" in any letter case.
        mutableRealtimeState.value = realtimeReducer.mergeSnapshot(
            current = mutableRealtimeState.value,
            projectId = projectId,
            conversationId = conversationId,
            messages = messages,
            isRunning = response.status?.equals("processing", ignoreCase = true)
        )
        page
    }

    override suspend fun sendMessage(
        projectId: String,
        conversationId: String,
        content: String
    ): Result<Unit> = sendPromptMessage(
        projectId = projectId,
        conversationId = conversationId,
        prompt = listOf(CodingChatPromptBlock.Text(content))
    )

    override suspend fun sendPromptMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
        mode: CodingProjectMode
    ): Result<Unit> = sendPromptMessageInternal(
        projectId = projectId,
        conversationId = conversationId,
        prompt = prompt
    )

    /**
     * Only initial prompts retry until acknowledged; other sends go out once.
     */
    override suspend fun sendInitialPromptMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>
    ): Result<Unit> = sendPromptMessageInternal(
        projectId = projectId,
        conversationId = conversationId,
        prompt = prompt,
        retryUntilAcknowledged = true
    )

}
