package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Sends each request to its playground endpoint, parses the reply and wraps the outcome in a Result.
// Cancellation is rethrown; any other failure becomes a failed Result.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

    override suspend fun publishMemberList(req: PlaygroundPublishMemberListRequest): Result<PlaygroundPublishMemberListResponse> =
        try {
            // The index fixes which contract endpoint this call hits; the indices are not in
            // method order, so reordering PlaygroundApiApiContract.endpoints silently reroutes
            // every method.
            val response = execute(PlaygroundApiApiContract.endpoints[115], req.toJson())
            // A reply that fromJson cannot map still succeeds, with a default-constructed response
            // rather than a failure.
            Result.success(PlaygroundPublishMemberListResponse.fromJson(response) ?: PlaygroundPublishMemberListResponse())
        } catch (e: CancellationException) {
            // This catch must stay above the Throwable one, or coroutine cancellation would be
            // swallowed into a failed Result and the caller would keep running.
            throw e
        } catch (e: Throwable) {
            // Failures from req.toJson() and from execute both end up here, Errors included.
            Result.failure(e)
        }

    override suspend fun operateSpaceApply(req: PlaygroundOperateSpaceApplyRequest): Result<PlaygroundOperateSpaceApplyResponse> =
        try {
            val response = execute(PlaygroundApiApiContract.endpoints[116], req.toJson())
            Result.success(PlaygroundOperateSpaceApplyResponse.fromJson(response) ?: PlaygroundOperateSpaceApplyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun removePublishMember(req: PlaygroundRemovePublishMemberRequest): Result<PlaygroundRemovePublishMemberResponse> =
        try {
            // The same catch order and empty-response fallback apply to every method in this
            // adapter.
            val response = execute(PlaygroundApiApiContract.endpoints[112], req.toJson())
            Result.success(PlaygroundRemovePublishMemberResponse.fromJson(response) ?: PlaygroundRemovePublishMemberResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openUpdateSpaceMember(req: OpenApiPlaygroundOpenUpdateSpaceMemberRequest): Result<OpenApiPlaygroundOpenUpdateSpaceMemberResponse> =
        try {
            val response = execute(PlaygroundApiApiContract.endpoints[136], req.toJson())
            Result.success(OpenApiPlaygroundOpenUpdateSpaceMemberResponse.fromJson(response) ?: OpenApiPlaygroundOpenUpdateSpaceMemberResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openUpdateSpace(req: OpenApiPlaygroundOpenUpdateSpaceRequest): Result<OpenApiPlaygroundOpenUpdateSpaceResponse> =
        try {
            val response = execute(PlaygroundApiApiContract.endpoints[139], req.toJson())
            Result.success(OpenApiPlaygroundOpenUpdateSpaceResponse.fromJson(response) ?: OpenApiPlaygroundOpenUpdateSpaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openSwitchBotDevelopMode(req: OpenApiPlaygroundOpenSwitchBotDevelopModeRequest): Result<OpenApiPlaygroundOpenSwitchBotDevelopModeResponse> =
        try {
            val response = execute(PlaygroundApiApiContract.endpoints[138], req.toJson())
            Result.success(OpenApiPlaygroundOpenSwitchBotDevelopModeResponse.fromJson(response) ?: OpenApiPlaygroundOpenSwitchBotDevelopModeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

}
