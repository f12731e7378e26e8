package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending query and removal calls that send a request through the execute function
// and convert the reply into a Result.
class NewsServerGoApiAdapter(
  private val execute: suspend (
    endpoint: BamEndpoint,
    request: BamValue.ObjectValue,
  ) -> BamValue.ObjectValue,
) : NewsServerGoApi {
  /**
   * Cancellation is rethrown before the Throwable catch so a cancelled coroutine stops instead of
   * returning Result.failure. Any other error, including one thrown by toJson or fromJson, becomes
   * a failure. Every method here follows this pattern.
   */
  override suspend fun queryLabelBlacklistByFilter(req: LabelQueryLabelBlacklistByFilterRequest):
      Result<LabelQueryLabelBlacklistByFilterResponse> = try {
    // The index picks the endpoint by its position in NewsServerGoApiContract.endpoints. If that
    // list shifts, this request silently goes to a different endpoint.
    val value = execute(NewsServerGoApiContract.endpoints[128], req.toJson())
    // When fromJson yields null, the call still succeeds with a default-constructed response, so
    // callers cannot tell an unreadable reply from an empty one.
    Result.success(LabelQueryLabelBlacklistByFilterResponse.fromJson(value) ?:
        LabelQueryLabelBlacklistByFilterResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun queryLogs(req: SystemQueryLogsRequest): Result<SystemQueryLogsResponse> =
      try {
    val value = execute(NewsServerGoApiContract.endpoints[110], req.toJson())
    Result.success(SystemQueryLogsResponse.fromJson(value) ?: SystemQueryLogsResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun queryReadHistory(req: InternalCommonQueryReadHistoryRequest):
      Result<InternalCommonQueryReadHistoryResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[67], req.toJson())
    Result.success(InternalCommonQueryReadHistoryResponse.fromJson(value) ?:
        InternalCommonQueryReadHistoryResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun queryTimeline(req: SystemQueryTimelineRequest):
      Result<SystemQueryTimelineResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[137], req.toJson())
    Result.success(SystemQueryTimelineResponse.fromJson(value) ?:
        SystemQueryTimelineResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun queryTopic(req: TopicInternalQueryTopicRequest):
      Result<TopicInternalQueryTopicResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[159], req.toJson())
    Result.success(TopicInternalQueryTopicResponse.fromJson(value) ?:
        TopicInternalQueryTopicResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun queryTopicContent(req: TopicInternalQueryTopicContentRequest):
      Result<TopicInternalQueryTopicContentResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[160], req.toJson())
    Result.success(TopicInternalQueryTopicContentResponse.fromJson(value) ?:
        TopicInternalQueryTopicContentResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  override suspend fun removeMomentByRagId(req: SystemRemoveMomentByRagIdRequest):
      Result<SystemRemoveMomentByRagIdResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[162], req.toJson())
    Result.success(SystemRemoveMomentByRagIdResponse.fromJson(value) ?:
        SystemRemoveMomentByRagIdResponse())
  } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }

  }
