/*
 * Guards a create callback so that the same trimmed conversation/space pair is not created twice
 * in a row. A mutex serializes every call.
 */
package com.elroren.feature.coding

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CodingTemporaryConversationRegistrar {
    private val mutex = Mutex()
    /**
     * Only the most recent pair is kept, so after A, then B, then A again, A is created a second
     * time.
     */
    private var registeredIdentity: Pair<String, String>? = null

    suspend fun register(
        temporaryConversationId: String,
        spaceId: String,
        createTemporaryConversation: suspend (String) -> Unit,
    ): Boolean {
        val conversationId = temporaryConversationId.trim()
        val resolvedSpaceId = spaceId.trim()
        require(conversationId.isNotBlank()) { "临时会话 ID 为空" }
        require(resolvedSpaceId.isNotBlank()) { "空间 ID 为空" }
        val identity = conversationId to resolvedSpaceId
        // The lock is held across the suspending create, so a concurrent call for the same pair
        // waits and then returns false.
        mutex.withLock {
            // The same conversation/space pair is only created once.
            if (registeredIdentity == identity) return false
            createTemporaryConversation(conversationId)
            // This is set only after the callback returns, so a create that throws records nothing
            // and the next call retries.
            registeredIdentity = identity
            return true
        }
    }
}
