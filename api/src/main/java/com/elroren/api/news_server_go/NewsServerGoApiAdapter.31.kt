package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each request through execute at its contract endpoint and decodes the reply into a Result.
// Cancellation is rethrown; any other error becomes a failed Result.
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun mockReply(req: CommentMockReplyRequest): Result<CommentMockReplyResponse> {
        return try {
            // Each method reads a different fixed index from the contract endpoints. A wrong
            // number silently sends the request to another endpoint. Because the lookup sits
            // inside try, an index that fails to resolve comes back as a failed Result, not a
            // throw.
            val endpoint = NewsServerGoApiContract.endpoints[100]
            val response = execute(endpoint, req.toJson())
            // A null from fromJson still yields success, with a default-built response. Callers
            // cannot tell an undecodable reply from an empty one.
            Result.success(CommentMockReplyResponse.fromJson(response) ?: CommentMockReplyResponse())
        } catch (e: CancellationException) {
            // This catch must stay before the Throwable one. Otherwise coroutine cancellation
            // would be turned into a failed Result and the caller would carry on as if not
            // cancelled.
            throw e
        } catch (e: Throwable) {
            // Because this catches Throwable, Errors as well as exceptions end up as failures.
            Result.failure(e)
        }
    }

    /**
     * This method and the ones below follow mockReply step for step. Only the endpoint index and
     * the request and response types differ.
     */
    override suspend fun mockUserOffset(req: CozeInternalMockUserOffsetRequest): Result<CozeInternalMockUserOffsetResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[227]
            val response = execute(endpoint, req.toJson())
            Result.success(CozeInternalMockUserOffsetResponse.fromJson(response) ?: CozeInternalMockUserOffsetResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun modifyUserInterests(req: UserActionModifyUserInterestsRequest): Result<UserActionModifyUserInterestsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[21]
            val response = execute(endpoint, req.toJson())
            Result.success(UserActionModifyUserInterestsResponse.fromJson(response) ?: UserActionModifyUserInterestsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun offlineBot(req: ManagementOfflineBotRequest): Result<ManagementOfflineBotResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[63]
            val response = execute(endpoint, req.toJson())
            Result.success(ManagementOfflineBotResponse.fromJson(response) ?: ManagementOfflineBotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun onboardingBotEvents(req: NewEventsOnboardingBotEventsRequest): Result<NewEventsOnboardingBotEventsResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[97]
            val response = execute(endpoint, req.toJson())
            Result.success(NewEventsOnboardingBotEventsResponse.fromJson(response) ?: NewEventsOnboardingBotEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun onlineBot(req: ManagementOnlineBotRequest): Result<ManagementOnlineBotResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[70]
            val response = execute(endpoint, req.toJson())
            Result.success(ManagementOnlineBotResponse.fromJson(response) ?: ManagementOnlineBotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun openSearchEvent(req: OpenSearchEventRequest): Result<OpenSearchEventResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[200]
            val response = execute(endpoint, req.toJson())
            Result.success(OpenSearchEventResponse.fromJson(response) ?: OpenSearchEventResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
