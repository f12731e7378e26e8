/*
 * Declares the suspend calls behind a project's commit history, and each call wraps its outcome in
 * a Result for callers to unwrap.
 */
package com.elroren.domain.coding

interface CodingCommitHistoryRepository {
    suspend fun getCommitHistoryConversations(projectId: String): Result<List<CodingCommitConversation>>
    suspend fun getCommitHistory(projectId: String, query: CodingCommitHistoryQuery): Result<CodingCommitHistoryPage>
    suspend fun getCommitterAvatars(projectId: String): Result<Map<String, String>>
    /**
     * conversationId is nullable, as in CodingCommit, so a commit without a conversation can be
     * passed as is.
     */
    suspend fun restoreCommit(projectId: String, commitId: String, conversationId: String?): Result<Unit>
}
