/*
 * Maps an optional query to a dispatch effect by loading the default conversation id and folding
 * its result.
 */
package com.elroren.launcher

suspend fun dispatchExternalHomeQuery(
    query: String?,
    getDefaultConversationId: suspend () -> Result<String>,
): ExternalHomeQueryDispatchEffect {
    // This returns early, so the id loader is never called for null, empty or whitespace-only
    // queries, and the query is passed on untrimmed.
    val normalizedQuery = query?.takeIf { it.isNotBlank() } ?: return ExternalHomeQueryDispatchEffect.Ignored
    return getDefaultConversationId().fold(
        onSuccess = { sessionId ->
            ExternalHomeQueryDispatchEffect.OpenDefaultConversation(sessionId = sessionId, input = normalizedQuery)
        },
        onFailure = { error ->
            ExternalHomeQueryDispatchEffect.Failed(logMessage = error.message ?: "默认 Agent 加载失败")
        },
    )
}
