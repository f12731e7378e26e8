package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// The overrides call the execute function for the Douyin and playground endpoints, parse
// each reply, and return the result wrapped in a Result. Cancellation is rethrown.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {

    /**
     * The endpoint index must match this call's position in PlaygroundApiApiContract.endpoints.
     * Reordering that list would silently send requests to another endpoint.
     */
    override suspend fun getDouYinAuthCode(req: DouyinFenshenGetDouYinAuthCodeRequest): Result<DouyinFenshenGetDouYinAuthCodeResponse> = try {
        // If fromJson returns null, the call still succeeds with a default-constructed response
        // rather than a failure. Callers cannot tell an unparsable reply from an empty one.
        Result.success(execute(PlaygroundApiApiContract.endpoints[101], req.toJson()).let { DouyinFenshenGetDouYinAuthCodeResponse.fromJson(it) ?: DouyinFenshenGetDouYinAuthCodeResponse() })
    } catch (e: CancellationException) {
        // Coroutine cancellation must propagate. Wrapping it in a Result would keep a cancelled
        // caller running.
        throw e
    } catch (e: Throwable) {
        // Any other error, including one thrown while parsing, becomes a failed Result and is not
        // thrown.
        Result.failure(e)
    }

    override suspend fun getDouYinInfo(req: DouyinFenshenGetDouYinInfoRequest): Result<DouyinFenshenGetDouYinInfoResponse> = try {
        Result.success(execute(PlaygroundApiApiContract.endpoints[120], req.toJson()).let { DouyinFenshenGetDouYinInfoResponse.fromJson(it) ?: DouyinFenshenGetDouYinInfoResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getDouyinAvatarInfo(req: DouyinFenshenGetDouyinAvatarInfoRequest): Result<DouyinFenshenGetDouyinAvatarInfoResponse> = try {
        Result.success(execute(PlaygroundApiApiContract.endpoints[102], req.toJson()).let { DouyinFenshenGetDouyinAvatarInfoResponse.fromJson(it) ?: DouyinFenshenGetDouyinAvatarInfoResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getDraftBotInfoAgw(req: PlaygroundGetDraftBotInfoAgwRequest): Result<PlaygroundGetDraftBotInfoAgwResponse> = try {
        Result.success(execute(PlaygroundApiApiContract.endpoints[57], req.toJson()).let { PlaygroundGetDraftBotInfoAgwResponse.fromJson(it) ?: PlaygroundGetDraftBotInfoAgwResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getFileUrls(req: PlaygroundGetFileUrlsRequest): Result<PlaygroundGetFileUrlsResponse> = try {
        Result.success(execute(PlaygroundApiApiContract.endpoints[56], req.toJson()).let { PlaygroundGetFileUrlsResponse.fromJson(it) ?: PlaygroundGetFileUrlsResponse() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
