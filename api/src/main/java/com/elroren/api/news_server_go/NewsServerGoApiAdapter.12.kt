package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each endpoint call runs its request through the adapter's execute function and
// returns the parsed response, or the failure, wrapped in a Result.
public class NewsServerGoApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
  override suspend fun deleteEventComment(req: CommentDeleteEventCommentRequest): Result<CommentDeleteEventCommentResponse> = try {
    // The index selects this call's entry in NewsServerGoApiContract.endpoints, so that list's
    // order must stay fixed; a shifted entry silently routes the request elsewhere.
    val value = execute(NewsServerGoApiContract.endpoints[29], req.toJson())
    // When fromJson yields null, the caller still gets success with a default-constructed
    // response, not a failure.
    Result.success(CommentDeleteEventCommentResponse.fromJson(value) ?: CommentDeleteEventCommentResponse())
  } catch (e: CancellationException) {
    // Cancellation must be rethrown before the Throwable catch below; otherwise a cancelled
    // coroutine would come back as Result.failure and keep running as if the call had merely
    // failed.
    throw e
  } catch (t: Throwable) {
    // Any other error thrown by execute, toJson or fromJson becomes a failed Result instead of
    // propagating.
    Result.failure(t)
  }
  override suspend fun deletePost(req: PostsDeletePostRequest): Result<PostsDeletePostResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[64], req.toJson())
    Result.success(PostsDeletePostResponse.fromJson(value) ?: PostsDeletePostResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  override suspend fun deleteRedisKey(req: SystemDeleteRedisKeyRequest): Result<SystemDeleteRedisKeyResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[177], req.toJson())
    Result.success(SystemDeleteRedisKeyResponse.fromJson(value) ?: SystemDeleteRedisKeyResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  override suspend fun deleteTopic(req: TopicDeleteTopicRequest): Result<TopicDeleteTopicResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[140], req.toJson())
    Result.success(TopicDeleteTopicResponse.fromJson(value) ?: TopicDeleteTopicResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  override suspend fun doApproval(req: SystemDoApprovalRequest): Result<SystemDoApprovalResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[187], req.toJson())
    Result.success(SystemDoApprovalResponse.fromJson(value) ?: SystemDoApprovalResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  override suspend fun doFeedback(req: InterestDoFeedbackRequest): Result<InterestDoFeedbackResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[87], req.toJson())
    Result.success(InterestDoFeedbackResponse.fromJson(value) ?: InterestDoFeedbackResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
  override suspend fun editTopic(req: TopicEditTopicRequest): Result<TopicEditTopicResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[138], req.toJson())
    Result.success(TopicEditTopicResponse.fromJson(value) ?: TopicEditTopicResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    Result.failure(t)
  }
}
