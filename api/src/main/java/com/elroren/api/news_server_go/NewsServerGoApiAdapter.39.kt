package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapter that sends each request of the news server API through the
 * `execute` function and converts the reply into a Result.
 * Cancellation is passed on to the caller instead of being wrapped.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : NewsServerGoApi {

    /**
     * runCatching also catches CancellationException, so onFailure rethrows it to let coroutine
     * cancellation reach the caller instead of ending as a failed Result. Every other error, from
     * toJson, execute or fromJson, is returned as a failure.
     */
    override suspend fun updateAllBots(req: ManagementUpdateAllBotsRequest): Result<ManagementUpdateAllBotsResponse> =
        runCatching { ManagementUpdateAllBotsResponse.fromJson(execute(NewsServerGoApiContract.endpoints[60], req.toJson())) ?: ManagementUpdateAllBotsResponse() }
            .onFailure { if (it is CancellationException) throw it }

    /**
     * When fromJson yields null, the call still succeeds with a default-constructed response, so
     * callers cannot tell an empty reply from a null parse.
     */
    override suspend fun updateBot(req: ManagementUpdateBotRequest): Result<ManagementUpdateBotResponse> =
        runCatching { ManagementUpdateBotResponse.fromJson(execute(NewsServerGoApiContract.endpoints[51], req.toJson())) ?: ManagementUpdateBotResponse() }
            .onFailure { if (it is CancellationException) throw it }

    /**
     * The number picks the endpoint by position in NewsServerGoApiContract.endpoints and must stay
     * in step with that list's order.
     */
    override suspend fun updateBotCustomizeInfo(req: BotUpdateBotCustomizeInfoRequest): Result<BotUpdateBotCustomizeInfoResponse> =
        runCatching { BotUpdateBotCustomizeInfoResponse.fromJson(execute(NewsServerGoApiContract.endpoints[82], req.toJson())) ?: BotUpdateBotCustomizeInfoResponse() }
            .onFailure { if (it is CancellationException) throw it }

    override suspend fun updateEvent(req: SystemUpdateEventRequest): Result<SystemUpdateEventResponse> =
        runCatching { SystemUpdateEventResponse.fromJson(execute(NewsServerGoApiContract.endpoints[236], req.toJson())) ?: SystemUpdateEventResponse() }
            .onFailure { if (it is CancellationException) throw it }

    override suspend fun updateEventProperty(req: OperationUpdateEventPropertyRequest): Result<OperationUpdateEventPropertyResponse> =
        runCatching { OperationUpdateEventPropertyResponse.fromJson(execute(NewsServerGoApiContract.endpoints[73], req.toJson())) ?: OperationUpdateEventPropertyResponse() }
            .onFailure { if (it is CancellationException) throw it }

    override suspend fun updateEventSelected(req: NewEventsUpdateEventSelectedRequest): Result<NewEventsUpdateEventSelectedResponse> =
        runCatching { NewEventsUpdateEventSelectedResponse.fromJson(execute(NewsServerGoApiContract.endpoints[103], req.toJson())) ?: NewEventsUpdateEventSelectedResponse() }
            .onFailure { if (it is CancellationException) throw it }

    override suspend fun updateHotTopicList(req: TopicInternalUpdateHotTopicListRequest): Result<TopicInternalUpdateHotTopicListResponse> =
        runCatching { TopicInternalUpdateHotTopicListResponse.fromJson(execute(NewsServerGoApiContract.endpoints[174], req.toJson())) ?: TopicInternalUpdateHotTopicListResponse() }
            .onFailure { if (it is CancellationException) throw it }

}
