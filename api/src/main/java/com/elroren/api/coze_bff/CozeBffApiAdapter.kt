/*
 * Sends each typed request's JSON through the injected execute function to a fixed endpoint from
 * CozeBffApiContract, then parses the returned object into the typed response. Errors from sending
 * or parsing come back as Result.failure rather than being thrown. Coroutine cancellation is the
 * exception and is rethrown.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

class CozeBffApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeBffApi {
    override suspend fun listConversation(req: ConversationListConversationRequest): Result<ConversationListConversationResponse> = try {
        // The index must match this call's position in CozeBffApiContract.endpoints, where index 0
        // is the listConversation entry.
        val value = execute(CozeBffApiContract.endpoints[0], req.toJson())
        val parsed = ConversationListConversationResponse.fromJson(value)
        // A null parse result becomes an empty default response, so the call still succeeds.
        Result.success(parsed ?: ConversationListConversationResponse())
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the caller is not reported as an ordinary failure.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun searchConversation(req: ConversationSearchConversationRequest): Result<ConversationSearchConversationResponse> = try {
        val value = execute(CozeBffApiContract.endpoints[1], req.toJson())
        val parsed = ConversationSearchConversationResponse.fromJson(value)
        Result.success(parsed ?: ConversationSearchConversationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun listInviteProject(req: ProjectListInviteProjectRequest): Result<ProjectListInviteProjectResponse> = try {
        val value = execute(CozeBffApiContract.endpoints[2], req.toJson())
        val parsed = ProjectListInviteProjectResponse.fromJson(value)
        Result.success(parsed ?: ProjectListInviteProjectResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
