package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend functions that send a request to a news server endpoint and convert the reply
// into a typed response, wrapped in a Result. Cancellation is rethrown, not wrapped.
public class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun getPushContent(req: CustomThemeGetUpdatedCustomThemeBriefRequest):
        Result<CustomThemeGetUpdatedCustomThemeBriefResponse> =
        try {
            // The index picks a fixed entry in NewsServerGoApiContract.endpoints, so reordering
            // that list sends calls to other endpoints. A reply that fromJson cannot read becomes
            // a default response reported as success, not a failure.
            Result.success(execute(NewsServerGoApiContract.endpoints[172], req.toJson()).let { CustomThemeGetUpdatedCustomThemeBriefResponse.fromJson(it) ?: CustomThemeGetUpdatedCustomThemeBriefResponse() })
        } catch (e: CancellationException) {
            // Rethrown so a cancelled caller stops instead of getting a failure Result; the
            // Throwable catch below would otherwise absorb it. Every method here does the same.
            throw e
        } catch (e: Throwable) {
            // Any other error, whether from building the request, the call or parsing, is returned
            // as a failure instead of thrown.
            Result.failure(e)
        }

    override suspend fun getRemoteCache(req: SystemGetRemoteCacheRequest):
        Result<SystemGetRemoteCacheResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[158], req.toJson()).let { SystemGetRemoteCacheResponse.fromJson(it) ?: SystemGetRemoteCacheResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getRemoteCacheCoze(req: SystemGetRemoteCacheRequest):
        Result<SystemGetRemoteCacheResponse> =
        try {
            // Uses the same request and response types as getRemoteCache but entry 231 instead of
            // 158.
            Result.success(execute(NewsServerGoApiContract.endpoints[231], req.toJson()).let { SystemGetRemoteCacheResponse.fromJson(it) ?: SystemGetRemoteCacheResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getSuggestQuestion(req: CozeUserGetSuggestQuestionRequest):
        Result<CozeUserGetSuggestQuestionResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[230], req.toJson()).let { CozeUserGetSuggestQuestionResponse.fromJson(it) ?: CozeUserGetSuggestQuestionResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getSuggestTopic(req: CozeTopicGetSuggestTopicRequest):
        Result<CozeTopicGetSuggestTopicResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[248], req.toJson()).let { CozeTopicGetSuggestTopicResponse.fromJson(it) ?: CozeTopicGetSuggestTopicResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getThread(req: ApiOldGetThreadRequest): Result<ApiOldGetThreadResponse> =
        try {
            Result.success(execute(NewsServerGoApiContract.endpoints[25], req.toJson()).let { ApiOldGetThreadResponse.fromJson(it) ?: ApiOldGetThreadResponse() })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
