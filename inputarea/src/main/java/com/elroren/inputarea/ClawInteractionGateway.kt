package com.elroren.inputarea

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

interface ClawInteractionGateway {
    fun observeFrontierEvents(): Flow<ClawFrontierEvent>

    /**
     * The default flow completes without emitting, so no refresh ever fires unless this is
     * overridden.
     */
    fun observeRefreshSignals(): Flow<Unit> = emptyFlow()

    suspend fun listComposerMessage(
        sessionId: String,
        cursor: String?,
        size: Int,
        ascMode: Boolean,
    ): ClawComposerMessagePage

    suspend fun getTodoList(sessionId: String): List<ClawTodoItem>

    suspend fun getMultimodalModelConfig(
        agentId: String,
        sessionId: String,
    ): MultimodalModelSelectConfig

    suspend fun getMultimodalModelCatalog(
        sessionId: String,
    ): MultimodalModelSelectConfig = MultimodalModelSelectConfig()

    /**
     * The default throws IllegalStateException, and so does the default model selection below.
     */
    suspend fun getPptTemplates(): List<PptTemplate> {
        throw IllegalStateException("PPT templates are not supported")
    }

    suspend fun selectMultimodalModel(
        agentId: String,
        capabilityId: String,
        modelId: String,
    ) {
        throw IllegalStateException("SelectMultimodalModel is not supported")
    }

    suspend fun resumeConversation(
        agentId: String,
        sessionId: String,
        interruptId: String,
        chatPayload: String,
    )

    fun currentTimeMillis(): Long
}
