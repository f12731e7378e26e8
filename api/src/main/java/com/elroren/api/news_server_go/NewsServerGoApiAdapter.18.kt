package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Event-related request methods: each calls the backend through the execute function
// and wraps the reply, or any failure other than cancellation, in a Result.
class NewsServerGoApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun getEventOpinion(req: OpinionGetEventOpinionRequest): Result<OpinionGetEventOpinionResponse> =
        try {
            // The index picks this method's entry in the contract's endpoint list. Reordering that
            // list sends the request to a different endpoint.
            val value = execute(NewsServerGoApiContract.endpoints[95], req.toJson())
            // If fromJson returns null, the caller still gets success with a default-constructed
            // response, so it cannot tell that case apart from an empty reply.
            Result.success(OpinionGetEventOpinionResponse.fromJson(value) ?: OpinionGetEventOpinionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getEventProperty(req: OperationGetEventPropertyRequest): Result<OperationGetEventPropertyResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[72], req.toJson())
            Result.success(OperationGetEventPropertyResponse.fromJson(value) ?: OperationGetEventPropertyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getEventSuggestQuestion(req: CozeEventGetEventSuggestQuestionRequest): Result<CozeEventGetEventSuggestQuestionResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[254], req.toJson())
            Result.success(CozeEventGetEventSuggestQuestionResponse.fromJson(value) ?: CozeEventGetEventSuggestQuestionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getEventTimeline(req: TimelineGetEventTimelineRequest): Result<TimelineGetEventTimelineResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[94], req.toJson())
            Result.success(TimelineGetEventTimelineResponse.fromJson(value) ?: TimelineGetEventTimelineResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getEventVoiceInfo(req: VoiceGetEventVoiceInfoRequest): Result<VoiceGetEventVoiceInfoResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[111], req.toJson())
            Result.success(VoiceGetEventVoiceInfoResponse.fromJson(value) ?: VoiceGetEventVoiceInfoResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getEventVoicePlaylist(req: VoiceGetEventVoicePlaylistRequest): Result<VoiceGetEventVoicePlaylistResponse> =
        try {
            val value = execute(NewsServerGoApiContract.endpoints[26], req.toJson())
            Result.success(VoiceGetEventVoicePlaylistResponse.fromJson(value) ?: VoiceGetEventVoicePlaylistResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
