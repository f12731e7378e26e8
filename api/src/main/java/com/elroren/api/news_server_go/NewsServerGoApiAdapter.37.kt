package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Each call sends its request as JSON to a fixed endpoint and wraps the parsed reply in a Result.
 * A reply that cannot be parsed gives an empty response; cancellation is rethrown, any other
 * error becomes a failed Result.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {

    override suspend fun startEventTTS(req: ApiOldStartEventTTSRequest): Result<ApiOldStartEventTTSResponse> {
        return try {
            // The index picks this call's entry from the contract list and must match
            // startEventTTS; an index outside the list throws here and comes back as a failed
            // Result.
            val response = execute(NewsServerGoApiContract.endpoints[38], req.toJson())
            // A null from fromJson gives a default-constructed response, so success does not prove
            // the reply held any fields.
            Result.success(ApiOldStartEventTTSResponse.fromJson(response) ?: ApiOldStartEventTTSResponse())
        } catch (e: CancellationException) {
            // Catching Throwable below would otherwise swallow cancellation of the calling
            // coroutine, so it is rethrown here and propagates instead of becoming a failed
            // Result. Every method keeps this catch order.
            throw e
        } catch (e: Throwable) {
            // This also catches Errors and anything thrown by req.toJson(), so callers see them
            // only through the Result.
            Result.failure(e)
        }
    }

    override suspend fun stopDeepMind(req: DeepMindStopDeepMindRequest): Result<DeepMindStopDeepMindResponse> {
        return try {
            // Methods differ only in endpoint index and types, so a wrong index sends the request
            // to another endpoint with no compile-time error.
            val response = execute(NewsServerGoApiContract.endpoints[130], req.toJson())
            Result.success(DeepMindStopDeepMindResponse.fromJson(response) ?: DeepMindStopDeepMindResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun syncAsrInfo(req: UgSyncAsrInfoRequest): Result<UgSyncAsrInfoResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[259], req.toJson())
            Result.success(UgSyncAsrInfoResponse.fromJson(response) ?: UgSyncAsrInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun syncMoment(req: NewEventsSyncMomentRequest): Result<NewEventsSyncMomentResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[149], req.toJson())
            Result.success(NewEventsSyncMomentResponse.fromJson(response) ?: NewEventsSyncMomentResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun syncRelativeScore(req: SystemSyncRelativeScoreRequest): Result<SystemSyncRelativeScoreResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[190], req.toJson())
            Result.success(SystemSyncRelativeScoreResponse.fromJson(response) ?: SystemSyncRelativeScoreResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun syncUserColumn(req: CozeInternalSyncUserColumnRequest): Result<CozeInternalSyncUserColumnResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[215], req.toJson())
            Result.success(CozeInternalSyncUserColumnResponse.fromJson(response) ?: CozeInternalSyncUserColumnResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun topicEventDetail(req: DiscoveryTopicEventDetailRequest): Result<DiscoveryTopicEventDetailResponse> {
        return try {
            val response = execute(NewsServerGoApiContract.endpoints[147], req.toJson())
            Result.success(DiscoveryTopicEventDetailResponse.fromJson(response) ?: DiscoveryTopicEventDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
