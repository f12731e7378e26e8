package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspending adapter methods that send requests through the execute function and
// wrap each outcome in a Result.
class FlowMarketplaceInteractionApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceInteractionApi {
    /**
     * Every method here follows this pattern and differs only in endpoint index and types.
     */
    override suspend fun adminUpdateTopPost(req: AdminApiUpdateTopPostRequest): Result<AdminApiUpdateTopPostResponse> {
        return try {
            // The index must match this operation's position in
            // FlowMarketplaceInteractionApiContract.endpoints. Another valid index sends the body
            // to that endpoint instead. An index out of range throws, and the catch below returns
            // that as a failure.
            val ep = FlowMarketplaceInteractionApiContract.endpoints[41]
            val body = req.toJson()
            val resp = execute(ep, body)
            // When fromJson returns null, the call still succeeds with a default-constructed
            // response. Callers cannot tell that from a real empty reply.
            Result.success(AdminApiUpdateTopPostResponse.fromJson(resp) ?: AdminApiUpdateTopPostResponse())
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops and its parent sees it. Only
            // other throwables, including Errors, become Result.failure.
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    override suspend fun adminUpsertUserStatus(req: AdminApiUpsertUserStatusRequest): Result<AdminApiUpsertUserStatusResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[37]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(AdminApiUpsertUserStatusResponse.fromJson(resp) ?: AdminApiUpsertUserStatusResponse())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    override suspend fun publicDeleteUserBehaviorRecord(req: PublicApiDeleteUserBehaviorRecordRequest): Result<PublicApiDeleteUserBehaviorRecordResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[45]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(PublicApiDeleteUserBehaviorRecordResponse.fromJson(resp) ?: PublicApiDeleteUserBehaviorRecordResponse())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    override suspend fun publicDoFollow(req: PublicApiDoFollowRequest): Result<PublicApiDoFollowResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[48]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(PublicApiDoFollowResponse.fromJson(resp) ?: PublicApiDoFollowResponse())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

    override suspend fun publicDoReaction(req: PublicApiDoReactionRequest): Result<PublicApiDoReactionResponse> {
        return try {
            val ep = FlowMarketplaceInteractionApiContract.endpoints[20]
            val body = req.toJson()
            val resp = execute(ep, body)
            Result.success(PublicApiDoReactionResponse.fromJson(resp) ?: PublicApiDoReactionResponse())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }

}
