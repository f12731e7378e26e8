package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Wraps each call to the injected execute function in a Result, so transport and parsing errors
 * come back as failures instead of being thrown.
 */
class PlaygroundApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

    override suspend fun getRecentDraftBotList(
        req: PlaygroundGetRecentDraftBotListRequest,
    ): Result<PlaygroundGetRecentDraftBotListResponse> {
        return try {
            // The endpoint is picked by position in the contract list, so reordering that list
            // would send this request to a different endpoint.
            val response = execute(
                PlaygroundApiApiContract.endpoints[84],
                req.toJson(),
            )
            // When fromJson returns null, the caller gets a default response instead of an error,
            // so an unparsed body still counts as success.
            Result.success(PlaygroundGetRecentDraftBotListResponse.fromJson(response) ?: PlaygroundGetRecentDraftBotListResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getShortcutAvailNodes(
        req: PlaygroundGetShortcutAvailNodesRequest,
    ): Result<PlaygroundGetShortcutAvailNodesResponse> {
        return try {
            val response = execute(
                PlaygroundApiApiContract.endpoints[49],
                req.toJson(),
            )
            Result.success(PlaygroundGetShortcutAvailNodesResponse.fromJson(response) ?: PlaygroundGetShortcutAvailNodesResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getSpaceApplyManageList(
        req: PlaygroundGetSpaceApplyManageListRequest,
    ): Result<PlaygroundGetSpaceApplyManageListResponse> {
        return try {
            val response = execute(
                PlaygroundApiApiContract.endpoints[110],
                req.toJson(),
            )
            Result.success(PlaygroundGetSpaceApplyManageListResponse.fromJson(response) ?: PlaygroundGetSpaceApplyManageListResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getSpaceDetail(
        req: PlaygroundGetSpaceDetailRequest,
    ): Result<PlaygroundGetSpaceDetailResponse> {
        return try {
            val response = execute(
                PlaygroundApiApiContract.endpoints[95],
                req.toJson(),
            )
            Result.success(PlaygroundGetSpaceDetailResponse.fromJson(response) ?: PlaygroundGetSpaceDetailResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun getSpaceInviteManageList(
        req: PlaygroundGetSpaceInviteManageListRequest,
    ): Result<PlaygroundGetSpaceInviteManageListResponse> {
        return try {
            val response = execute(
                PlaygroundApiApiContract.endpoints[99],
                req.toJson(),
            )
            Result.success(PlaygroundGetSpaceInviteManageListResponse.fromJson(response) ?: PlaygroundGetSpaceInviteManageListResponse())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }
}
