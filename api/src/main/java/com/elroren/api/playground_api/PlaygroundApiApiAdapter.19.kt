package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException
import kotlin.Result

/**
 * Adapter that sends each playground request through the shared endpoint executor,
 * then turns the reply into a typed response or a failure result.
 * Cancellation is rethrown instead of being wrapped in a failure.
 */
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
    override suspend fun openGetBotInfo(
        req: OpenApiPlaygroundOpenGetBotInfoRequest,
    ): Result<OpenApiPlaygroundOpenGetBotInfoResponse> = try {
        // The index selects this operation's entry in the contract table. The indices are not in
        // method order, so each must stay paired with its method. A bad index throws inside the
        // try and comes back as a failure.
        val endpoint = PlaygroundApiApiContract.endpoints[131]
        val input = req.toJson()
        val root = execute(endpoint, input)
        // If fromJson returns null, the call still succeeds, with a default-constructed response
        // rather than a failure.
        Result.success(
            OpenApiPlaygroundOpenGetBotInfoResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenGetBotInfoResponse()
        )
    } catch (e: CancellationException) {
        // Catching Throwable below would otherwise also catch coroutine cancellation and report it
        // as an ordinary failure. Rethrowing it lets cancellation keep propagating to the caller's
        // scope.
        throw e
    } catch (e: Throwable) {
        // Errors from toJson, execute or fromJson all end up here as Result.failure, so callers
        // never see them thrown.
        Result.failure(e)
    }

    override suspend fun openListBotVersions(
        req: OpenApiPlaygroundOpenListBotVersionsRequest,
    ): Result<OpenApiPlaygroundOpenListBotVersionsResponse> = try {
        // The same steps and rules apply to every method here; only the endpoint index and the
        // types differ.
        val endpoint = PlaygroundApiApiContract.endpoints[137]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenListBotVersionsResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenListBotVersionsResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openRemoveSpace(
        req: OpenApiPlaygroundOpenRemoveSpaceRequest,
    ): Result<OpenApiPlaygroundOpenRemoveSpaceResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[133]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenRemoveSpaceResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenRemoveSpaceResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openRemoveSpaceMember(
        req: OpenApiPlaygroundOpenRemoveSpaceMemberRequest,
    ): Result<OpenApiPlaygroundOpenRemoveSpaceMemberResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[128]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenRemoveSpaceMemberResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenRemoveSpaceMemberResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openSpaceList(
        req: OpenApiPlaygroundOpenSpaceListRequest,
    ): Result<OpenApiPlaygroundOpenSpaceListResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[80]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenSpaceListResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenSpaceListResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun openSpaceMemberList(
        req: OpenApiPlaygroundOpenSpaceMemberListRequest,
    ): Result<OpenApiPlaygroundOpenSpaceMemberListResponse> = try {
        val endpoint = PlaygroundApiApiContract.endpoints[129]
        val input = req.toJson()
        val root = execute(endpoint, input)
        Result.success(
            OpenApiPlaygroundOpenSpaceMemberListResponse.fromJson(root)
                ?: OpenApiPlaygroundOpenSpaceMemberListResponse()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
