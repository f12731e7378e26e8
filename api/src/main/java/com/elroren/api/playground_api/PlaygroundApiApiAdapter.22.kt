package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending adapter calls that send playground requests through the execute
// function and turn the returned object values into typed responses, falling
// back to default responses when parsing yields nothing. Cancellation is
// rethrown; any other failure is returned as a failed Result.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
    /**
     * Each method is bound to its endpoint by a fixed position in the contract's endpoints, so
     * reordering that collection silently sends requests to the wrong endpoint.
     */
    override suspend fun searchAddablePublishMember(req: PlaygroundSearchAddablePublishMemberRequest): Result<PlaygroundSearchAddablePublishMemberResponse> = try {
        // A null from fromJson still yields success, with a default-constructed response, so
        // callers cannot tell an empty reply from one that failed to parse.
        Result.success(
            PlaygroundSearchAddablePublishMemberResponse.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[114],
                    req.toJson(),
                ),
            ) ?: PlaygroundSearchAddablePublishMemberResponse(),
        )
    } catch (e: CancellationException) {
        // This clause must stay before the Throwable catch, because catch clauses are tried in
        // order. If it came after, a coroutine cancellation would be turned into Result.failure
        // and would not reach the caller.
        throw e
    } catch (e: Throwable) {
        // Every other throwable, including errors, from toJson, the endpoint lookup, execute or
        // fromJson becomes a failed Result instead of being thrown.
        Result.failure(e)
    }

    override suspend fun searchMemberV2(req: PlaygroundSearchMemberV2Request): Result<PlaygroundSearchMemberV2Response> = try {
        Result.success(
            PlaygroundSearchMemberV2Response.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[25],
                    req.toJson(),
                ),
            ) ?: PlaygroundSearchMemberV2Response(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun setByteTreeForSpace(req: PlaygroundSetByteTreeForSpaceRequest): Result<PlaygroundSetByteTreeForSpaceResponse> = try {
        Result.success(
            PlaygroundSetByteTreeForSpaceResponse.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[93],
                    req.toJson(),
                ),
            ) ?: PlaygroundSetByteTreeForSpaceResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun setDefaultSpace(req: PlaygroundSetDefaultSpaceRequest): Result<PlaygroundSetDefaultSpaceResponse> = try {
        Result.success(
            PlaygroundSetDefaultSpaceResponse.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[141],
                    req.toJson(),
                ),
            ) ?: PlaygroundSetDefaultSpaceResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun spaceMemberDetailV2(req: PlaygroundSpaceMemberDetailV2Request): Result<PlaygroundSpaceMemberDetailV2Response> = try {
        Result.success(
            PlaygroundSpaceMemberDetailV2Response.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[20],
                    req.toJson(),
                ),
            ) ?: PlaygroundSpaceMemberDetailV2Response(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun supportVoiceCall(req: PlaygroundSupportVoiceCallRequest): Result<PlaygroundSupportVoiceCallResponse> = try {
        Result.success(
            PlaygroundSupportVoiceCallResponse.fromJson(
                execute(
                    PlaygroundApiApiContract.endpoints[46],
                    req.toJson(),
                ),
            ) ?: PlaygroundSupportVoiceCallResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
