package com.elroren.domain.coding

interface CodingTemporaryConversationStore {
    suspend fun createTemporaryConversation(temporaryConversationId: String)
    suspend fun replaceConversationId(temporaryConversationId: String, projectId: String)
    /**
     * Both removal methods default to doing nothing, so implementers may skip them.
     */
    suspend fun removeTemporaryConversation(temporaryConversationId: String): Unit = Unit
    /**
     * Not suspending, so it can be called outside a coroutine.
     */
    fun removeTemporaryConversationBestEffort(temporaryConversationId: String): Unit = Unit
}
