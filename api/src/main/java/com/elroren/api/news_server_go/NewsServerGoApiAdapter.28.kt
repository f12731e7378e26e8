package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to an endpoint and parse the reply into a Result.
// Cancellation is rethrown instead of being wrapped in a failed Result.
class NewsServerGoApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : NewsServerGoApi {
  override suspend fun listInterestedTopicsV2(req: CozeTopicListInterestedTopicsRequest): Result<CozeTopicListInterestedTopicsResponse> = runCatching {
    // The endpoint is picked by its position in the contract list. An out-of-range index throws
    // inside runCatching and comes back as a failed Result.
    val ep = NewsServerGoApiContract.endpoints[237]
    // Errors from execute come back as a failed Result instead of propagating.
    val raw = execute(ep, req.toJson())
    // When fromJson returns null, the call still succeeds with a default response, so a reply that
    // didn't parse looks the same as an empty one.
    CozeTopicListInterestedTopicsResponse.fromJson(raw) ?: CozeTopicListInterestedTopicsResponse()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listLabelInfos(req: I18nListLabelInfosRequest): Result<I18nListLabelInfosResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[28]
    val raw = execute(ep, req.toJson())
    I18nListLabelInfosResponse.fromJson(raw) ?: I18nListLabelInfosResponse()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listLikedEvents(req: ApiOldListCollectEventsRequest): Result<ApiOldListCollectEventsResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[186]
    val raw = execute(ep, req.toJson())
    ApiOldListCollectEventsResponse.fromJson(raw) ?: ApiOldListCollectEventsResponse()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listMessages(req: MessageListMessagesRequest): Result<MessageListMessagesResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[36]
    val raw = execute(ep, req.toJson())
    MessageListMessagesResponse.fromJson(raw) ?: MessageListMessagesResponse()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listPosts(req: PostsListPostRequest): Result<PostsListPostResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[50]
    val raw = execute(ep, req.toJson())
    PostsListPostResponse.fromJson(raw) ?: PostsListPostResponse()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listReadEvents(req: ApiOldListCollectEventsRequest): Result<ApiOldListCollectEventsResponse> = runCatching {
    // This uses the same request and response types as listLikedEvents. Only the endpoint index
    // (81 versus 186) decides which list is fetched.
    val ep = NewsServerGoApiContract.endpoints[81]
    val raw = execute(ep, req.toJson())
    ApiOldListCollectEventsResponse.fromJson(raw) ?: ApiOldListCollectEventsResponse()
  }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listReadPosts(req: PostsHistoryCollectPostRequest): Result<PostsHistoryCollectPostResponse> = runCatching {
    val ep = NewsServerGoApiContract.endpoints[91]
    val raw = execute(ep, req.toJson())
    PostsHistoryCollectPostResponse.fromJson(raw) ?: PostsHistoryCollectPostResponse()
  }.onFailure { if (it is CancellationException) throw it }

}
