package com.elroren.data.coding

import com.elroren.api.build_agent_api.BuildAgentApiApi
import com.elroren.api.build_agent_api.ConversationCreateConversationRequest
import com.elroren.domain.coding.CodingChatAgentToolOption
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatRealtimeState
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.runtime.realtime.RealtimeEventListener
import com.elroren.runtime.realtime.RealtimeGateway
import kotlinx.coroutines.flow.MutableStateFlow

class CozeCodingChatRepository(
    private val buildAgentApi: BuildAgentApiApi,
    private val realtimeGateway: RealtimeGateway,
) : CodingChatRepository {
    private val mutableRealtimeState = MutableStateFlow(CodingChatRealtimeState())

    /**
     * Events are dropped unless the state is active with a non-blank project ID, so anything
     * delivered after deactivation is ignored.
     */
    private val realtimeListener = RealtimeEventListener { event ->
        val projectId = mutableRealtimeState.value
            .takeIf(CodingChatRealtimeState::active)
            ?.projectId
            .orEmpty()
        if (projectId.isNotBlank()) {
            mutableRealtimeState.value = realtimeProtocolConsumer.consume(projectId, event)
        }
    }

    private var realtimeListenerRegistered = false

    /**
     * The listener reads the consumer only when an event arrives, so these may be declared after
     * it.
     */
    private val realtimeReducer = CodingChatRealtimeReducer()
    private val realtimeProtocolConsumer = CodingChatRealtimeProtocolConsumer(realtimeReducer)

    override fun activateRealtime(projectId: String, conversationId: String) {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(conversationId.isNotBlank()) { "会话 ID 为空" }
        // Only the first activation registers the listener; later calls reuse it and only
        // reconnect.
        val shouldBootstrapRealtime = !realtimeListenerRegistered
        if (shouldBootstrapRealtime) {
            realtimeProtocolConsumer.reset()
            // The active state is set before the listener is added, so events arriving during
            // registration already have a project ID.
            mutableRealtimeState.value = realtimeReducer.activate(
                projectId = projectId,
                conversationId = conversationId,
            )
        }
        try {
            if (shouldBootstrapRealtime) {
                realtimeGateway.addListener(CodingChatRealtimeEventPayload, realtimeListener)
                realtimeListenerRegistered = true
            }
            realtimeGateway.start()
            realtimeGateway.ensureConnected()
        } catch (throwable: Throwable) {
            // Roll back the listener and state set up by this call before rethrowing.
            if (shouldBootstrapRealtime) {
                // Removal errors are swallowed so the original failure is what gets rethrown.
                runCatching {
                    realtimeGateway.removeListener(CodingChatRealtimeEventPayload, realtimeListener)
                }
                realtimeListenerRegistered = false
                mutableRealtimeState.value = realtimeReducer.deactivate()
            }
            throw throwable
        }
        // When the listener was already registered, the state switches to the new project only
        // after the connection succeeds; on failure the previous state stays.
        if (!shouldBootstrapRealtime) {
            realtimeProtocolConsumer.reset()
            mutableRealtimeState.value = realtimeReducer.activate(
                projectId = projectId,
                conversationId = conversationId,
            )
        }
    }

    override suspend fun getAgentTools(projectType: CodingProjectType): Result<List<CodingChatAgentToolOption>> = runCatching {
        val response = buildAgentApi.getTools()
        // The response code is parsed as a number here; a non-numeric code becomes null.
        ensureSuccess(response.code?.toDoubleOrNull(), response.msg, "工具列表加载失败")
        val matchedTools = response.projectTypes
            ?.firstOrNull { item -> item.projectType == projectType.modelApiValue() }
            ?.tools
            .orEmpty()
        matchedTools.mapNotNull { tool ->
            val name = tool.name?.trim().orEmpty()
            // Tools with blank names are skipped, and a blank display name falls back to the name.
            if (name.isEmpty()) return@mapNotNull null
            CodingChatAgentToolOption(
                name = name,
                displayName = tool.displayName?.trim()?.takeIf(String::isNotEmpty) ?: name,
                icon = tool.icon.orEmpty(),
                description = tool.description.orEmpty(),
                enabled = tool.enabled != false,
            )
        }
    }

    override fun deactivateRealtime() {
        if (realtimeListenerRegistered) {
            realtimeGateway.removeListener(CodingChatRealtimeEventPayload, realtimeListener)
            realtimeListenerRegistered = false
        }
        // Reset runs even when no listener was registered, so repeated deactivation is harmless.
        realtimeProtocolConsumer.reset()
        mutableRealtimeState.value = realtimeReducer.deactivate()
    }

    fun resetForAccountSwitch() {
        deactivateRealtime()
    }

    fun close() {
        deactivateRealtime()
    }

    override suspend fun listConversations(projectId: String): Result<List<CodingChatConversation>> = runCatching {
        loadConversationList(projectId)
    }

    override suspend fun createConversation(
        projectId: String,
        title: String,
    ): Result<CodingChatConversation> = runCatching {
        val response = buildAgentApi.createConversation(
            ConversationCreateConversationRequest(
                projectId = projectId,
                title = title,
            ),
        )
        ensureSuccess(response.code, response.msg, "新建会话失败")
        response.data?.toChatConversation() ?: error("新建会话失败")
    }

    override suspend fun copyConversation(
        projectId: String,
        source: CodingChatConversation,
    ): Result<CodingChatConversation> = runCatching {
        require(projectId.isNotBlank()) { "项目 ID 为空" }
        require(source.id.isNotBlank()) { "会话 ID 为空" }
        val response = buildAgentApi.createConversation(
            ConversationCreateConversationRequest(
                projectId = projectId,
                title = "${source.title} 副本",
                isUseSource = !source.isDefault,
                sourceConversationId = source.id,
            ),
        )
        ensureSuccess(response.code, response.msg, "复制会话失败")
        response.data?.toChatConversation() ?: error("复制会话失败")
    }

    private companion object {
        private const val CodingChatRealtimeEventPayload = 33555726
    }
}
