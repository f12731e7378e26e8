/*
 * Declares conversation queries that return Result. Default members return empty, false or a
 * failed Result, or throw, so real behaviour needs an override.
 */
package com.elroren.domain.conversation

interface ConversationRepository {
    /**
     * Without an override the cache looks empty and never fresh.
     */
    suspend fun getCachedHomeConversations(limit: Int = 30): List<Conversation> = emptyList()
    suspend fun isCachedHomeConversationsFresh(maxAgeMillis: Long): Boolean = false
    /**
     * Unlike the other defaults, this throws instead of returning a failed Result.
     */
    suspend fun removeCachedProject(projectId: String) {
        throw UnsupportedOperationException("首页项目缓存清理暂不可用")
    }

    suspend fun listHomeConversations(limit: Int = 20): Result<ConversationList>
    /**
     * Fetches one home page of limit items and keeps only Agent kinds, so it can return fewer than
     * limit.
     */
    suspend fun listSkillAgents(limit: Int = 20): Result<List<Conversation>> =
        listHomeConversations(limit).map { conversationList ->
            conversationList.items.filter { item -> item.kind == ConversationKind.Agent }
        }
    suspend fun getDefaultAgentId(): Result<String> =
        Result.failure(UnsupportedOperationException("默认 Agent 信息不可用"))

    suspend fun getMainSessionId(agentId: String): Result<String>

    suspend fun searchConversations(
        keyword: String,
        filter: ConversationSearchFilter = ConversationSearchFilter.All,
        limit: Int = 20,
        offset: String? = null,
    ): Result<ConversationList>

    suspend fun getFirstPersonalAgentId(): Result<String> =
        Result.failure(UnsupportedOperationException("个人 Agent 信息不可用"))
}
