package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Implements [NewsServerGoApi] by sending each request as JSON through [execute]
 * and wrapping the reply in a Result. Cancellation is rethrown, not wrapped.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (
        endpoint: BamEndpoint,
        body: BamValue.ObjectValue,
    ) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    override suspend fun getEventVoiceText(req: VoiceGetEventVoiceTextRequest): Result<VoiceGetEventVoiceTextResponse> {
        // runCatching also catches CancellationException, so onFailure rethrows it to let
        // coroutine cancellation propagate instead of ending as Result.failure. Any other
        // exception from execute or parsing becomes a failed Result.
        return runCatching {
            // The endpoint is picked by fixed position in NewsServerGoApiContract.endpoints, so
            // reordering that list silently routes this request elsewhere.
            val res = execute(
                NewsServerGoApiContract.endpoints[61],
                req.toJson(),
            )
            // When fromJson returns null, the call still succeeds, with a default-constructed
            // response rather than a failure. Callers cannot tell an unparsed reply from an empty
            // one.
            VoiceGetEventVoiceTextResponse.fromJson(res) ?: VoiceGetEventVoiceTextResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    /**
     * Same pattern as getEventVoiceText: failures wrapped, cancellation rethrown, and a null parse
     * yields a default response.
     */
    override suspend fun getFeelgoodUrl(req: CozeUserGetFeelgoodUrlRequest): Result<CozeUserGetFeelgoodUrlResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[228],
                req.toJson(),
            )
            CozeUserGetFeelgoodUrlResponse.fromJson(res) ?: CozeUserGetFeelgoodUrlResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    override suspend fun getFollowedTopicList(req: TrackGetFollowedTopicListRequest): Result<TrackGetFollowedTopicListResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[139],
                req.toJson(),
            )
            TrackGetFollowedTopicListResponse.fromJson(res) ?: TrackGetFollowedTopicListResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    override suspend fun getGid(req: SystemGetGidRequest): Result<SystemGetGidResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[168],
                req.toJson(),
            )
            SystemGetGidResponse.fromJson(res) ?: SystemGetGidResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    override suspend fun getHelloWordFlash(req: CozeUserGetHelloWordFlashRequest): Result<CozeUserGetHelloWordFlashResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[246],
                req.toJson(),
            )
            CozeUserGetHelloWordFlashResponse.fromJson(res) ?: CozeUserGetHelloWordFlashResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }

    override suspend fun getHotSignal(req: SystemGetHotSignalRequest): Result<SystemGetHotSignalResponse> {
        return runCatching {
            val res = execute(
                NewsServerGoApiContract.endpoints[192],
                req.toJson(),
            )
            SystemGetHotSignalResponse.fromJson(res) ?: SystemGetHotSignalResponse()
        }.onFailure { throwable -> if (throwable is CancellationException) throw throwable }
    }
}
