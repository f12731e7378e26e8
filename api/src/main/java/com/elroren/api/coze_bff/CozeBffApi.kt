/*
 * Declares the suspend calls of the BFF service. Each call returns a Result that wraps the decoded
 * response and takes a request that defaults to a no-argument instance.
 */
package com.elroren.api.coze_bff

interface CozeBffApi {
    suspend fun searchConversation(req: ConversationSearchConversationRequest = ConversationSearchConversationRequest()): Result<ConversationSearchConversationResponse>
    suspend fun listConversation(req: ConversationListConversationRequest = ConversationListConversationRequest()): Result<ConversationListConversationResponse>
    suspend fun listInviteProject(req: ProjectListInviteProjectRequest = ProjectListInviteProjectRequest()): Result<ProjectListInviteProjectResponse>
}
