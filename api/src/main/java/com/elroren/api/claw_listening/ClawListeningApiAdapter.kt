/*
 * Exposes meeting-listening, voiceprint and message calls as suspend methods that forward a typed
 * request to one injected execute function. Each method takes the same path: serialize the request
 * with toJson, pick its endpoint from ClawListeningApiContract.endpoints by a fixed index, and
 * await execute. It then maps the returned object through the response type's fromJson. The
 * adapter keeps no state of its own. Any error thrown along that path, including a bad index or a
 * parse exception, becomes a failed Result.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Failures are returned as Result; cancellation is rethrown to the caller.
class ClawListeningApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue
) : ClawListeningApi {

    /**
     * Each method hardcodes its position in the contract's endpoints list, so the indices 0
     * through 13 here must stay aligned with that list's order. Inserting or reordering entries
     * there would send requests to the wrong endpoint without any error.
     */
    override suspend fun listenStopMeeting(req: ListenStopMeetingRequest): Result<ListenStopMeetingResponse> = runCatching {
        // A null from fromJson is not treated as an error. It is replaced by a default-constructed
        // response, so a success Result does not by itself show that the reply had the expected
        // shape.
        execute(ClawListeningApiContract.endpoints[0], req.toJson()).let { ListenStopMeetingResponse.fromJson(it) ?: ListenStopMeetingResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listenPauseMeeting(req: ListenPauseMeetingRequest): Result<ListenPauseMeetingResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[1], req.toJson()).let { ListenPauseMeetingResponse.fromJson(it) ?: ListenPauseMeetingResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listenStartMeeting(req: ListenStartMeetingRequest): Result<ListenStartMeetingResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[2], req.toJson()).let { ListenStartMeetingResponse.fromJson(it) ?: ListenStartMeetingResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listenResumeMeeting(req: ListenResumeMeetingRequest): Result<ListenResumeMeetingResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[3], req.toJson()).let { ListenResumeMeetingResponse.fromJson(it) ?: ListenResumeMeetingResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listenMarkMeeting(req: ListenMarkMeetingRequest): Result<ListenMarkMeetingResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[4], req.toJson()).let { ListenMarkMeetingResponse.fromJson(it) ?: ListenMarkMeetingResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listenGetCurrentMeeting(req: ListenGetCurrentMeetingRequest): Result<ListenGetCurrentMeetingResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[5], req.toJson()).let { ListenGetCurrentMeetingResponse.fromJson(it) ?: ListenGetCurrentMeetingResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * For example, listenGetMeeting sends to endpoints[6]. If that list held only six entries, the
     * lookup would throw IndexOutOfBoundsException inside runCatching, and the caller would
     * receive a failed Result rather than an exception.
     */
    override suspend fun listenGetMeeting(req: ListenGetMeetingRequest): Result<ListenGetMeetingResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[6], req.toJson()).let { ListenGetMeetingResponse.fromJson(it) ?: ListenGetMeetingResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun updateVoiceprint(req: VoiceprintUpdateVoiceprintRequest): Result<VoiceprintUpdateVoiceprintResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[7], req.toJson()).let { VoiceprintUpdateVoiceprintResponse.fromJson(it) ?: VoiceprintUpdateVoiceprintResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createVoiceprint(req: VoiceprintCreateVoiceprintRequest): Result<VoiceprintCreateVoiceprintResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[8], req.toJson()).let { VoiceprintCreateVoiceprintResponse.fromJson(it) ?: VoiceprintCreateVoiceprintResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteVoiceprint(req: VoiceprintDeleteVoiceprintRequest): Result<VoiceprintDeleteVoiceprintResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[9], req.toJson()).let { VoiceprintDeleteVoiceprintResponse.fromJson(it) ?: VoiceprintDeleteVoiceprintResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * runCatching has already caught a CancellationException before the check runs. Rethrowing it
     * is what lets a cancelled coroutine stop here instead of reporting cancellation as an
     * ordinary failure.
     */
    override suspend fun listVoiceprints(req: VoiceprintListVoiceprintsRequest): Result<VoiceprintListVoiceprintsResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[10], req.toJson()).let { VoiceprintListVoiceprintsResponse.fromJson(it) ?: VoiceprintListVoiceprintsResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun copyMessage(req: MessageCopyMessageRequest): Result<MessageCopyMessageResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[11], req.toJson()).let { MessageCopyMessageResponse.fromJson(it) ?: MessageCopyMessageResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun hideMeeting(req: ListenHideMeetingRequest): Result<ListenHideMeetingResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[12], req.toJson()).let { ListenHideMeetingResponse.fromJson(it) ?: ListenHideMeetingResponse() }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * listMeetings holds the last index, 13. A further operation written in this pattern would
     * need a matching endpoint at index 14.
     */
    override suspend fun listMeetings(req: ListenListMeetingsRequest): Result<ListenListMeetingsResponse> = runCatching {
        execute(ClawListeningApiContract.endpoints[13], req.toJson()).let { ListenListMeetingsResponse.fromJson(it) ?: ListenListMeetingsResponse() }
    }.onFailure { if (it is CancellationException) throw it }
}
