package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter that implements the PlaygroundApiApi calls by sending each request through the execute
// function and decoding the reply; a reply that cannot be decoded falls back to an empty response.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

    override suspend fun markReadNotice(req: PlaygroundMarkReadNoticeRequest): Result<PlaygroundMarkReadNoticeResponse> =
        try {
            // The index selects this call's entry in the contract's endpoint list, so it depends
            // on that list's order; the indices are not sequential per method (50, 48, 77, 130,
            // 132, 76).
            val endpoint = PlaygroundApiApiContract.endpoints[50]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            // A reply that fromJson rejects (null) still counts as success, yielding a
            // default-constructed response, so callers cannot tell it from a genuinely empty
            // reply.
            Result.success(PlaygroundMarkReadNoticeResponse.fromJson(response) ?: PlaygroundMarkReadNoticeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun moveDraftBot(req: PlaygroundMoveDraftBotRequest): Result<PlaygroundMoveDraftBotResponse> =
        try {
            val endpoint = PlaygroundApiApiContract.endpoints[48]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PlaygroundMoveDraftBotResponse.fromJson(response) ?: PlaygroundMoveDraftBotResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun noticeMarkRead(req: PlaygroundNoticeMarkReadRequest): Result<PlaygroundNoticeMarkReadResponse> =
        try {
            val endpoint = PlaygroundApiApiContract.endpoints[77]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(PlaygroundNoticeMarkReadResponse.fromJson(response) ?: PlaygroundNoticeMarkReadResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openAddSpaceMember(req: OpenApiPlaygroundOpenAddSpaceMemberRequest): Result<OpenApiPlaygroundOpenAddSpaceMemberResponse> =
        try {
            val endpoint = PlaygroundApiApiContract.endpoints[130]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(OpenApiPlaygroundOpenAddSpaceMemberResponse.fromJson(response) ?: OpenApiPlaygroundOpenAddSpaceMemberResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openApplyJoinSpace(req: OpenApiPlaygroundOpenApplyJoinSpaceRequest): Result<OpenApiPlaygroundOpenApplyJoinSpaceResponse> =
        try {
            val endpoint = PlaygroundApiApiContract.endpoints[132]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(OpenApiPlaygroundOpenApplyJoinSpaceResponse.fromJson(response) ?: OpenApiPlaygroundOpenApplyJoinSpaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun openCreateSpace(req: OpenApiPlaygroundOpenCreateSpaceRequest): Result<OpenApiPlaygroundOpenCreateSpaceResponse> =
        try {
            val endpoint = PlaygroundApiApiContract.endpoints[76]
            val payload = req.toJson()
            val response = execute(endpoint, payload)
            Result.success(OpenApiPlaygroundOpenCreateSpaceResponse.fromJson(response) ?: OpenApiPlaygroundOpenCreateSpaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
