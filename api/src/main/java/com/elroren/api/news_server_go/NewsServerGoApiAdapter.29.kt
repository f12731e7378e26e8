package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// The suspending list-recommend calls send a request through the execute
// function and parse the reply, returning a Result.
//
// Members used here:
// NewsServerGoApi: the interface these overrides implement
// NewsServerGoApiContract.endpoints: the endpoint list indexed by call
// NewEventsListRecommendRequest.toJson(), NewEventsListRecommendResponse.fromJson(value)
// CozeEventListRecommendCozeEventsRequest.toJson(), CozeEventListRecommendCozeEventsResponse.fromJson(value)
// ApiOldListRecommendExpandingArticlesRequest.toJson(), ApiOldListRecommendExpandingArticlesResponse.fromJson(value)
// PostsListRecommendPostEventsRequest.toJson(), PostsListRecommendPostEventsResponse.fromJson(value)
public class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : NewsServerGoApi {
    public override suspend fun listRecommend(req: NewEventsListRecommendRequest): Result<NewEventsListRecommendResponse> = run {
        try {
            // The index must match this call's position in NewsServerGoApiContract.endpoints. A
            // wrong number sends the request to another call.
            val value = execute(NewsServerGoApiContract.endpoints[98], req.toJson())
            val resp = NewEventsListRecommendResponse.fromJson(value)
            // A null parse result is not an error. The caller gets a default-constructed response
            // instead.
            Result.success(resp ?: NewEventsListRecommendResponse())
        } catch (e: CancellationException) {
            // Coroutine cancellation must be rethrown, not wrapped, so the caller's cancel still
            // stops it. The catch for Throwable below would otherwise turn it into Result.failure.
            throw e
        } catch (err: Throwable) {
            // Everything else becomes a failure value: transport errors from execute, errors from
            // toJson and fromJson, and an endpoint index outside the list.
            Result.failure(err)
        }
    }
    
    public override suspend fun listRecommendCozeEvents(req: CozeEventListRecommendCozeEventsRequest): Result<CozeEventListRecommendCozeEventsResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[206], req.toJson())
            val resp = CozeEventListRecommendCozeEventsResponse.fromJson(value)
            Result.success(resp ?: CozeEventListRecommendCozeEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    public override suspend fun listRecommendExpandingArticles(req: ApiOldListRecommendExpandingArticlesRequest): Result<ApiOldListRecommendExpandingArticlesResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[41], req.toJson())
            val resp = ApiOldListRecommendExpandingArticlesResponse.fromJson(value)
            Result.success(resp ?: ApiOldListRecommendExpandingArticlesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    public override suspend fun listRecommendPost(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse> = run {
        try {
            // This call and the two below share request and response types. They differ only in
            // endpoint index (53, 43, 80), so the index alone picks the call.
            val value = execute(NewsServerGoApiContract.endpoints[53], req.toJson())
            val resp = PostsListRecommendPostEventsResponse.fromJson(value)
            Result.success(resp ?: PostsListRecommendPostEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    public override suspend fun listRecommendPostEvents(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[43], req.toJson())
            val resp = PostsListRecommendPostEventsResponse.fromJson(value)
            Result.success(resp ?: PostsListRecommendPostEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
    
    public override suspend fun listRecommendPostEventsImmersed(req: PostsListRecommendPostEventsRequest): Result<PostsListRecommendPostEventsResponse> = run {
        try {
            val value = execute(NewsServerGoApiContract.endpoints[80], req.toJson())
            val resp = PostsListRecommendPostEventsResponse.fromJson(value)
            Result.success(resp ?: PostsListRecommendPostEventsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (err: Throwable) {
            Result.failure(err)
        }
    }
}
