package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send requests to news server endpoints and wrap each response in a Result.
// A missing response body falls back to an empty response; cancellation is rethrown.
class NewsServerGoApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
  override suspend fun topicSug_gIAlu_s(req: TopicTopicSugRequest): Result<TopicTopicSugResponse> = try {
    // The endpoint is chosen by its position in NewsServerGoApiContract.endpoints, so 182 has to
    // match that list's order.
    val raw = execute(NewsServerGoApiContract.endpoints[182], req.toJson())
    // If fromJson returns null, the caller gets a default-built response instead of a failure.
    Result.success(TopicTopicSugResponse.fromJson(raw) ?: TopicTopicSugResponse())
  } catch (e: CancellationException) {
    // This catch must stay ahead of the Throwable one. Rethrowing lets coroutine cancellation
    // reach the caller instead of being turned into a Result.failure value.
    throw e
  } catch (e: Throwable) {
    // Any other error from toJson, execute or fromJson comes back as Result.failure rather than
    // being thrown.
    Result.failure(e)
  }
  override suspend fun trendingTopicList_gIAlu_s(req: DiscoveryTrendingTopicListRequest): Result<DiscoveryTrendingTopicListResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[179], req.toJson())
    Result.success(DiscoveryTrendingTopicListResponse.fromJson(raw) ?: DiscoveryTrendingTopicListResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun trendingTopicListInternal_gIAlu_s(req: DiscoveryTrendingTopicListRequest): Result<DiscoveryTrendingTopicListResponse> = try {
    // This uses the same request and response types as trendingTopicList_gIAlu_s. Only the
    // endpoint index differs: 183 here, 179 there.
    val raw = execute(NewsServerGoApiContract.endpoints[183], req.toJson())
    Result.success(DiscoveryTrendingTopicListResponse.fromJson(raw) ?: DiscoveryTrendingTopicListResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun unbanTopic_gIAlu_s(req: TopicInternalUnbanTopicRequest): Result<TopicInternalUnbanTopicResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[166], req.toJson())
    Result.success(TopicInternalUnbanTopicResponse.fromJson(raw) ?: TopicInternalUnbanTopicResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun unbindEventByRagId_gIAlu_s(req: SystemUnbindEventByRagIdRequest): Result<SystemUnbindEventByRagIdResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[229], req.toJson())
    Result.success(SystemUnbindEventByRagIdResponse.fromJson(raw) ?: SystemUnbindEventByRagIdResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun unfollowBot_gIAlu_s(req: BotUnfollowBotRequest): Result<BotUnfollowBotResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[45], req.toJson())
    Result.success(BotUnfollowBotResponse.fromJson(raw) ?: BotUnfollowBotResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun unfollowCustomTheme_gIAlu_s(req: CustomThemeUnfollowCustomThemeRequest): Result<CustomThemeUnfollowCustomThemeResponse> = try {
    val raw = execute(NewsServerGoApiContract.endpoints[115], req.toJson())
    Result.success(CustomThemeUnfollowCustomThemeResponse.fromJson(raw) ?: CustomThemeUnfollowCustomThemeResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
