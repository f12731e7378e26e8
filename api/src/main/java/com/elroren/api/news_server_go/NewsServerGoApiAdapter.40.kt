package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter whose suspend calls send requests through the shared execute function and turn the
// reply into a Result, passing cancellation on and wrapping other failures.
public class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
  override suspend fun updateMoment(req: SystemUpdateMomentRequest): Result<SystemUpdateMomentResponse> {
    return try {
      // Each method picks its endpoint by a fixed key into the contract's table (173 here, 52 for
      // updatePost), so those entries must stay where they are.
      val endpoint = NewsServerGoApiContract.endpoints[173]
      val resp = execute(endpoint, req.toJson())
      // If fromJson returns null, the call still succeeds with a default-constructed response, so
      // callers see it the same as an empty reply.
      Result.success(SystemUpdateMomentResponse.fromJson(resp) ?: SystemUpdateMomentResponse())
    } catch (e: CancellationException) {
      // Rethrown ahead of the Throwable catch below, so coroutine cancellation still stops the
      // caller instead of coming back as a failed Result.
      throw e
    } catch (e: Throwable) {
      // Catching Throwable includes Errors, so every other failure from execute or fromJson comes
      // back as a failed Result.
      Result.failure(e)
    }
  }

  override suspend fun updatePost(req: PostsUpdatePostRequest): Result<PostsUpdatePostResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[52]
      val resp = execute(endpoint, req.toJson())
      Result.success(PostsUpdatePostResponse.fromJson(resp) ?: PostsUpdatePostResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun updateTopicDisplayConfig(req: TopicInternalUpdateTopicDisplayConfigRequest): Result<TopicInternalUpdateTopicDisplayConfigResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[151]
      val resp = execute(endpoint, req.toJson())
      Result.success(TopicInternalUpdateTopicDisplayConfigResponse.fromJson(resp) ?: TopicInternalUpdateTopicDisplayConfigResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun updateTopicEventPriority(req: CozeInternalUpdateTopicEventPriorityRequest): Result<CozeInternalUpdateTopicEventPriorityResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[234]
      val resp = execute(endpoint, req.toJson())
      Result.success(CozeInternalUpdateTopicEventPriorityResponse.fromJson(resp) ?: CozeInternalUpdateTopicEventPriorityResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun updateTopicEventTags(req: TopicInternalUpdateTopicEventTagsRequest): Result<TopicInternalUpdateTopicEventTagsResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[155]
      val resp = execute(endpoint, req.toJson())
      Result.success(TopicInternalUpdateTopicEventTagsResponse.fromJson(resp) ?: TopicInternalUpdateTopicEventTagsResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun updateTopicInfo(req: TopicInternalUpdateTopicInfoRequest): Result<TopicInternalUpdateTopicInfoResponse> {
    return try {
      val endpoint = NewsServerGoApiContract.endpoints[156]
      val resp = execute(endpoint, req.toJson())
      Result.success(TopicInternalUpdateTopicInfoResponse.fromJson(resp) ?: TopicInternalUpdateTopicInfoResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

}
