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
    /**
     * The welcome shell's state of a conversation, written when the screen leaves: whether the
     * shell was open, and the active file's path (null for none). Like the removal methods they
     * default to doing nothing.
     */
    fun setShellOpen(conversationId: String, open: Boolean): Unit = Unit
    fun setActiveFile(conversationId: String, path: String?): Unit = Unit
}
