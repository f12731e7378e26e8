package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Suspending adapter calls that send a request to one news server endpoint, parse the
 * reply, and wrap the outcome in a Result, rethrowing cancellation.
 */
class NewsServerGoApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : NewsServerGoApi {
    override suspend fun searchTopic(req: TopicInternalSearchTopicRequest): Result<TopicInternalSearchTopicResponse> = try {
        // The lookup sits inside try, so an index outside the endpoint list comes back as a failed
        // Result, not a thrown exception.
        val raw = execute(NewsServerGoApiContract.endpoints[165], req.toJson())
        // A reply that fromJson cannot map (null) still counts as success, holding a default-built
        // response, so callers can't tell it from an empty reply.
        Result.success(TopicInternalSearchTopicResponse.fromJson(raw) ?: TopicInternalSearchTopicResponse())
    } catch (e: CancellationException) {
        // Rethrown rather than wrapped so coroutine cancellation still reaches the caller's scope
        // instead of turning into an ordinary failed Result; every method here keeps this catch
        // ahead of the Throwable one.
        throw e
    } catch (e: Throwable) {
        // Result.failure with Nothing fits any Result<T>, so one form serves every method.
        Result.failure<kotlin.Nothing>(e)
    }

    override suspend fun sendNotification(req: MessageSendNotificationRequest): Result<MessageSendNotificationResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[133], req.toJson())
        Result.success(MessageSendNotificationResponse.fromJson(raw) ?: MessageSendNotificationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    override suspend fun setRedisKey(req: SystemSetRedisKeyRequest): Result<SystemSetRedisKeyResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[214], req.toJson())
        Result.success(SystemSetRedisKeyResponse.fromJson(raw) ?: SystemSetRedisKeyResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    override suspend fun setRemoteCache(req: SystemSetRemoteCacheRequest): Result<SystemSetRemoteCacheResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[157], req.toJson())
        Result.success(SystemSetRemoteCacheResponse.fromJson(raw) ?: SystemSetRemoteCacheResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    override suspend fun setRemoteCacheCoze(req: SystemSetRemoteCacheRequest): Result<SystemSetRemoteCacheResponse> = try {
        // Same request and response types as setRemoteCache, but sent to a different endpoint.
        val raw = execute(NewsServerGoApiContract.endpoints[232], req.toJson())
        Result.success(SystemSetRemoteCacheResponse.fromJson(raw) ?: SystemSetRemoteCacheResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    override suspend fun squareList(req: CustomThemeCustomThemeSquareListRequest): Result<CustomThemeCustomThemeSquareListResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[127], req.toJson())
        Result.success(CustomThemeCustomThemeSquareListResponse.fromJson(raw) ?: CustomThemeCustomThemeSquareListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }

    override suspend fun startDeepMind(req: DeepMindStartDeepMindRequest): Result<DeepMindStartDeepMindResponse> = try {
        val raw = execute(NewsServerGoApiContract.endpoints[131], req.toJson())
        Result.success(DeepMindStartDeepMindResponse.fromJson(raw) ?: DeepMindStartDeepMindResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure<kotlin.Nothing>(e)
    }
}
