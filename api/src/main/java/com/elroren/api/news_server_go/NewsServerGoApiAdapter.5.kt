package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Implements the news server API calls by sending each request through the injected
// execute function and converting the reply into a Result.
public class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    public override suspend fun batchCreateEventDeleteSoft(req:
                                                                                       SystemBatchCreateEventDeleteSoftRequest): Result<SystemBatchCreateEventDeleteSoftResponse> {
        return try {
            // The index ties this method to one fixed entry in the contract table, so reordering
            // that table silently changes which endpoint is called. A lookup that throws is caught
            // below and returned as a failure.
            val endpoint = NewsServerGoApiContract.endpoints[261]
            val raw = execute(endpoint, req.toJson())
            // A null from fromJson becomes a default-constructed response, so success never
            // carries null. A reply that does not parse therefore reads as an empty success, not a
            // failure.
            Result.success(SystemBatchCreateEventDeleteSoftResponse.fromJson(raw) ?:
                    SystemBatchCreateEventDeleteSoftResponse())
        } catch (e: CancellationException) {
            // Cancellation has to propagate so the calling coroutine actually stops. Without this
            // rethrow, the Throwable catch below would turn it into an ordinary Result.failure and
            // hide it.
            throw e
        } catch (e: Throwable) {
            // Errors from serialising the request, the execute call, or parsing the reply all end
            // up here as a failure rather than being thrown.
            Result.failure(e)
        }
    }

    public override suspend
            fun batchGetBotInfo(req: BotBatchGetBotInfoRequest): Result<BotBatchGetBotInfoResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[108]
            val raw = execute(endpoint, req.toJson())
            Result.success(BotBatchGetBotInfoResponse.fromJson(raw) ?:
                    BotBatchGetBotInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     *
     * Batch get event properties
     *
     */
    public override suspend
            fun batchGetEventProperties(req: OperationBatchGetEventPropertiesRequest): Result<OperationBatchGetEventPropertiesResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[123]
            val raw = execute(endpoint, req.toJson())
            Result.success(OperationBatchGetEventPropertiesResponse.fromJson(raw) ?:
                    OperationBatchGetEventPropertiesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     *
     * 批量获取event对应的播放列表
     *
     */
    public override suspend
            fun batchGetEventVoicePlaylist(req: VoiceBatchGetEventVoicePlaylistRequest): Result<VoiceBatchGetEventVoicePlaylistResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[118]
            val raw = execute(endpoint, req.toJson())
            Result.success(VoiceBatchGetEventVoicePlaylistResponse.fromJson(raw) ?:
                    VoiceBatchGetEventVoicePlaylistResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend
            fun batchGetReadHistory(req: CozeInternalBatchGetReadHistoryRequest): Result<CozeInternalBatchGetReadHistoryResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[221]
            val raw = execute(endpoint, req.toJson())
            Result.success(CozeInternalBatchGetReadHistoryResponse.fromJson(raw) ?:
                    CozeInternalBatchGetReadHistoryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    public override suspend
            fun batchGetTopic(req: TopicBatchGetTopicRequest): Result<TopicBatchGetTopicResponse> {
        return try {
            val endpoint = NewsServerGoApiContract.endpoints[185]
            val raw = execute(endpoint, req.toJson())
            Result.success(TopicBatchGetTopicResponse.fromJson(raw) ?:
                    TopicBatchGetTopicResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
