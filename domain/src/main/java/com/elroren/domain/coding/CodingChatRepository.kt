/*
 * Defines the operations coding chat uses to reach conversations, messages, a per-conversation
 * prompt queue, realtime updates, commit screenshots, agent tools, model catalogs and file
 * uploads. Every suspending call wraps its outcome in a Result, so a failed call and a successful
 * one reach the caller through the same return value. Realtime is handled apart from the rest:
 * activateRealtime and deactivateRealtime do not suspend, and realtimeState is a StateFlow, so a
 * collector always holds the latest value. Two members have default bodies:
 * sendInitialPromptMessage and regenerateMessage.
 */
package com.elroren.domain.coding

import kotlinx.coroutines.flow.StateFlow

interface CodingChatRepository {
    suspend fun listConversations(projectId: String): Result<List<CodingChatConversation>>

    suspend fun createConversation(projectId: String, title: String): Result<CodingChatConversation>

    suspend fun renameConversation(projectId: String, conversationId: String, title: String): Result<Unit>

    suspend fun deleteConversation(projectId: String, conversationId: String): Result<Unit>

    suspend fun updateConversationPinned(
        projectId: String,
        conversationId: String,
        pinned: Boolean,
    ): Result<Unit>

    suspend fun copyConversation(
        projectId: String,
        source: CodingChatConversation,
    ): Result<CodingChatConversation>

    suspend fun updateConversationSettings(
        projectId: String,
        conversationId: String,
        patch: CodingChatConversationSettingsPatch,
    ): Result<Unit>

    suspend fun updateConversationModel(
        projectId: String,
        conversationId: String,
        modelName: String,
    ): Result<Unit>

    /**
     * before is an optional cursor, so a call that passes only the two ids sends before = null and
     * limit = 50.
     */
    suspend fun listMessages(
        projectId: String,
        conversationId: String,
        before: String? = null,
        limit: Int = 50,
    ): Result<List<CodingChatMessage>>

    /**
     * Takes the same paging inputs and defaults as listMessages, but yields a
     * CodingChatMessagePage instead of a bare list.
     */
    suspend fun listMessagePage(
        projectId: String,
        conversationId: String,
        before: String? = null,
        limit: Int = 50,
    ): Result<CodingChatMessagePage>

    /**
     * The default body forwards to sendPromptMessage without a mode, so the mode falls back to
     * CodingProjectMode.Agent unless an implementation overrides this method.
     */
    suspend fun sendInitialPromptMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
    ): Result<Unit> = sendPromptMessage(projectId, conversationId, prompt)

    suspend fun sendMessage(
        projectId: String,
        conversationId: String,
        content: String,
    ): Result<Unit>

    /**
     * The default body returns a failed Result holding an UnsupportedOperationException and calls
     * nothing else. Callers get that failure unless an implementation overrides the method.
     */
    suspend fun regenerateMessage(
        projectId: String,
        conversationId: String,
        rawMessageId: String,
        content: String,
    ): Result<Unit> = Result.failure(UnsupportedOperationException("重新生成暂不可用"))

    /**
     * mode defaults to CodingProjectMode.Agent, which is also the mode that
     * sendInitialPromptMessage ends up using.
     */
    suspend fun sendPromptMessage(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
        mode: com.elroren.domain.coding.CodingProjectMode = com.elroren.domain.coding.CodingProjectMode.Agent,
    ): Result<Unit>

    /**
     * This and the other queue calls below all yield a CodingChatQueue inside their Result, while
     * cancelMessage yields only Unit.
     */
    suspend fun enqueuePrompt(
        projectId: String,
        conversationId: String,
        prompt: List<CodingChatPromptBlock>,
    ): Result<CodingChatQueue>

    suspend fun getMessageQueue(
        projectId: String,
        conversationId: String,
    ): Result<CodingChatQueue>

    suspend fun clearMessageQueue(
        projectId: String,
        conversationId: String,
    ): Result<CodingChatQueue>

    suspend fun deleteQueuedMessage(
        projectId: String,
        conversationId: String,
        messageId: String,
    ): Result<CodingChatQueue>

    suspend fun cancelMessage(
        projectId: String,
        conversationId: String,
    ): Result<Unit>

    suspend fun pauseMessageQueue(
        projectId: String,
        conversationId: String,
    ): Result<CodingChatQueue>

    suspend fun resumeMessageQueue(
        projectId: String,
        conversationId: String,
    ): Result<CodingChatQueue>

    /**
     * operation defaults to "config" when the caller omits it.
     */
    suspend fun sendCommandMessage(
        projectId: String,
        conversationId: String,
        checkpointId: String,
        data: String,
        operation: String = "config",
    ): Result<Unit>

    /**
     * The latest sequence id and round number are both passed as strings, not numbers.
     */
    suspend fun ackConversation(
        projectId: String,
        conversationId: String,
        latestChatSequenceId: String,
        latestRoundNo: String,
    ): Result<Unit>

    /**
     * The call returns nothing; callers follow realtime changes through realtimeState.
     */
    fun activateRealtime(projectId: String, conversationId: String)

    fun deactivateRealtime()

    val realtimeState: StateFlow<CodingChatRealtimeState>

    suspend fun getCommitScreenshot(projectId: String, commitId: String): Result<CodingCheckpointSnapshot>

    suspend fun retrieveCommitScreenshot(projectId: String, commitId: String): Result<CodingCheckpointSnapshot>

    suspend fun getAgentTools(projectType: CodingProjectType): Result<List<CodingChatAgentToolOption>>

    suspend fun getModelCatalog(
        projectId: String,
        projectType: CodingProjectType?,
    ): Result<CodingChatModelCatalog>

    /**
     * A Result<Boolean> lets the caller tell a failed check apart from a check that answered
     * false.
     */
    suspend fun hasProjectUploadCapacity(projectId: String, uploadBytes: Long): Result<Boolean>

    /**
     * onProgress receives a Float and defaults to an empty lambda, so callers that need no
     * progress updates can leave it out.
     */
    suspend fun uploadProjectFile(
        projectId: String,
        fileName: String,
        mimeType: String?,
        content: ByteArray,
        onProgress: (Float) -> Unit = {},
    ): Result<CodingProjectUploadedFile>

    /**
     * Matches uploadProjectFile except that it takes no projectId.
     */
    suspend fun uploadWelcomeFile(
        fileName: String,
        mimeType: String?,
        content: ByteArray,
        onProgress: (Float) -> Unit = {},
    ): Result<CodingProjectUploadedFile>
}
