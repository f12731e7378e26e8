package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each method sends its request to one news server endpoint, decodes the reply and wraps the outcome
// in a Result. Cancellation is rethrown instead of being wrapped.
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    override suspend fun addBot(req: ManagementAddBotRequest): Result<ManagementAddBotResponse> {
        // runCatching catches the cancellation first, and onFailure then throws it again. A
        // cancelled call therefore throws out of the method instead of returning a failure.
        return runCatching {
            // The fixed index ties this method to one contract entry. The indices do not follow
            // method order (49, 238, 90, ...), so reordering the endpoints list would send every
            // method to a different endpoint.
            val endpoint = NewsServerGoApiContract.endpoints[49]
            // toJson runs inside runCatching, so a serialization exception comes back as a failed
            // Result instead of being thrown.
            val body = req.toJson()
            // A null decode yields an empty ManagementAddBotResponse, so a success Result does not
            // prove the reply held any fields. Only exceptions thrown by execute or fromJson
            // become failures.
            ManagementAddBotResponse.fromJson(execute(endpoint, body)) ?: ManagementAddBotResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun addInterest(req: CozeUserAddInterestRequest): Result<CozeUserAddInterestResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[238]
            val body = req.toJson()
            CozeUserAddInterestResponse.fromJson(execute(endpoint, body)) ?: CozeUserAddInterestResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun addLabelBlacklist(req: LabelAddLabelBlacklistRequest): Result<LabelAddLabelBlacklistResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[90]
            val body = req.toJson()
            LabelAddLabelBlacklistResponse.fromJson(execute(endpoint, body)) ?: LabelAddLabelBlacklistResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun addTrendingTopic(req: TopicInternalAddTrendingTopicRequest): Result<TopicInternalAddTrendingTopicResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[180]
            val body = req.toJson()
            TopicInternalAddTrendingTopicResponse.fromJson(execute(endpoint, body)) ?: TopicInternalAddTrendingTopicResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun addTrendingTopicIntervene(req: TopicInternalAddTrendingTopicInterveneRequest): Result<TopicInternalAddTrendingTopicInterveneResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[181]
            val body = req.toJson()
            TopicInternalAddTrendingTopicInterveneResponse.fromJson(execute(endpoint, body)) ?: TopicInternalAddTrendingTopicInterveneResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun banTopic(req: TopicInternalBanTopicRequest): Result<TopicInternalBanTopicResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[167]
            val body = req.toJson()
            TopicInternalBanTopicResponse.fromJson(execute(endpoint, body)) ?: TopicInternalBanTopicResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun batchAddInterest(req: CozeUserBatchAddInterestRequest): Result<CozeUserBatchAddInterestResponse> {
        return runCatching {
            val endpoint = NewsServerGoApiContract.endpoints[250]
            val body = req.toJson()
            CozeUserBatchAddInterestResponse.fromJson(execute(endpoint, body)) ?: CozeUserBatchAddInterestResponse()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
