package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Adapter methods that call the marketplace interaction endpoints and wrap each outcome in a Result.
class FlowMarketplaceInteractionApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceInteractionApi {
    override suspend fun publicGetProductLike(
        req: PublicApiGetProductLikeRequest,
    ): Result<PublicApiGetProductLikeResponse> {
        return try {
            // The endpoint is picked by its position in the contract list. Reordering that list
            // sends this call to another endpoint, and an index past its end is caught below and
            // returned as a failure.
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[24]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            // When fromJson yields null, the call still succeeds with a default-constructed
            // response, so callers cannot tell an unparseable body from an empty one.
            Result.success(PublicApiGetProductLikeResponse.fromJson(responseValue) ?: PublicApiGetProductLikeResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun publicGetUserInteractionData(
        req: PublicApiGetUserInteractionDataRequest,
    ): Result<PublicApiGetUserInteractionDataResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[42]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiGetUserInteractionDataResponse.fromJson(responseValue) ?: PublicApiGetUserInteractionDataResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun publicGetVisitorUserList(
        req: PublicApiGetVisitorUserListRequest,
    ): Result<PublicApiGetVisitorUserListResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[49]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiGetVisitorUserListResponse.fromJson(responseValue) ?: PublicApiGetVisitorUserListResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun publicReportUserBehavior(
        req: PublicApiReportUserBehaviorRequest,
    ): Result<PublicApiReportUserBehaviorResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[43]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiReportUserBehaviorResponse.fromJson(responseValue) ?: PublicApiReportUserBehaviorResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun publicSetSelfView(
        req: PublicApiSetSelfViewRequest,
    ): Result<PublicApiSetSelfViewResponse> {
        return try {
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[38]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiSetSelfViewResponse.fromJson(responseValue) ?: PublicApiSetSelfViewResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun streamReply(
        req: PublicApiStreamReplyRequest,
    ): Result<PublicApiStreamReplyResponse> {
        return try {
            // Like the other calls, this waits for one whole object from execute, so the reply
            // arrives as a single response.
            val endpoint = FlowMarketplaceInteractionApiContract.endpoints[22]
            val requestValue = req.toJson()
            val responseValue = execute(endpoint, requestValue)
            Result.success(PublicApiStreamReplyResponse.fromJson(responseValue) ?: PublicApiStreamReplyResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }
}
