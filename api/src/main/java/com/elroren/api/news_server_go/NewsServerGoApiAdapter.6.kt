package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Every call goes through the injected execute function, so transport and any retries live outside
 * this class, and each method only maps request to response.
 */
class NewsServerGoApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : NewsServerGoApi {
  override suspend fun batchGetTopicItem_gIAlu_s(req: CozeV25BatchGetTopicItemRequest): Result<CozeV25BatchGetTopicItemResponse> {
    // runCatching also catches CancellationException. onFailure rethrows it so coroutine
    // cancellation still propagates instead of becoming a failed Result.
    return runCatching {
        // Each method is bound to a fixed index into the contract's endpoints, so reordering that
        // table would route calls to a different endpoint.
        val _raw = execute(NewsServerGoApiContract.endpoints[267], req.toJson())
        // A null from fromJson still yields success, with a default-constructed response.
        CozeV25BatchGetTopicItemResponse.fromJson(_raw) ?: CozeV25BatchGetTopicItemResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun batchGetTopicItemList_gIAlu_s(req: TrackBatchGetTopicItemListRequest): Result<TrackBatchGetTopicItemListResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[153], req.toJson())
        TrackBatchGetTopicItemListResponse.fromJson(_raw) ?: TrackBatchGetTopicItemListResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun batchGetTopicLastUpdate_gIAlu_s(req: CozeInternalBatchGetTopicLastUpdateRequest): Result<CozeInternalBatchGetTopicLastUpdateResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[249], req.toJson())
        CozeInternalBatchGetTopicLastUpdateResponse.fromJson(_raw) ?: CozeInternalBatchGetTopicLastUpdateResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun batchUpdateEventProperty_gIAlu_s(req: OperationBatchUpdateEventPropertyRequest): Result<OperationBatchUpdateEventPropertyResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[124], req.toJson())
        OperationBatchUpdateEventPropertyResponse.fromJson(_raw) ?: OperationBatchUpdateEventPropertyResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun batchUpsertLabelInfo_gIAlu_s(req: I18nBatchUpsertLabelInfoRequest): Result<I18nBatchUpsertLabelInfoResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[27], req.toJson())
        I18nBatchUpsertLabelInfoResponse.fromJson(_raw) ?: I18nBatchUpsertLabelInfoResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }

  override suspend fun bindTopic_gIAlu_s(req: TopicInternalBindTopicRequest): Result<TopicInternalBindTopicResponse> {
    return runCatching {
        val _raw = execute(NewsServerGoApiContract.endpoints[152], req.toJson())
        TopicInternalBindTopicResponse.fromJson(_raw) ?: TopicInternalBindTopicResponse()
    }.onFailure { if (it is CancellationException) throw it }
  }
}
