package com.elroren.api.claw_listening

import com.elroren.api.BamEndpoint

/**
 * This is the wire description of ClawListeningApi, with one entry per interface method keyed by
 * operationId. Every entry uses POST and has no path parameters.
 */
object ClawListeningApiContract {
    /**
     * queryParams lists snake_case wire names, not Kotlin property names. They match the JSON keys
     * the request classes write, for example "meeting_id" for ListenGetMeetingRequest.meetingId.
     * An empty set pairs with a request that carries no fields, such as
     * ListenGetCurrentMeetingRequest, which always serializes to an empty object.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            operationId = "listenStopMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/stop_meeting",
            pathParams = emptySet(),
            queryParams = setOf("meeting_id"),
        ),
        BamEndpoint(
            operationId = "listenPauseMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/pause_meeting",
            pathParams = emptySet(),
            queryParams = setOf("meeting_id"),
        ),
        BamEndpoint(
            operationId = "listenStartMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/start_meeting",
            pathParams = emptySet(),
            queryParams = setOf("claw_id"),
        ),
        BamEndpoint(
            operationId = "listenResumeMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/resume_meeting",
            pathParams = emptySet(),
            queryParams = setOf("meeting_id"),
        ),
        BamEndpoint(
            operationId = "listenMarkMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/mark_meeting",
            pathParams = emptySet(),
            queryParams = setOf("meeting_id", "time_ms"),
        ),
        BamEndpoint(
            operationId = "listenGetCurrentMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/get_current_meeting",
            pathParams = emptySet(),
            queryParams = emptySet(),
        ),
        BamEndpoint(
            operationId = "listenGetMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/get_meeting",
            pathParams = emptySet(),
            queryParams = setOf("meeting_id"),
        ),
        BamEndpoint(
            operationId = "updateVoiceprint",
            method = "POST",
            path = "/api/coze_claw/listen/update_voiceprint",
            pathParams = emptySet(),
            queryParams = setOf("voiceprint_id", "name"),
        ),
        BamEndpoint(
            operationId = "createVoiceprint",
            method = "POST",
            path = "/api/coze_claw/listen/create_voiceprint",
            pathParams = emptySet(),
            queryParams = setOf("name"),
        ),
        BamEndpoint(
            operationId = "deleteVoiceprint",
            method = "POST",
            path = "/api/coze_claw/listen/delete_voiceprint",
            pathParams = emptySet(),
            queryParams = setOf("voiceprint_id"),
        ),
        BamEndpoint(
            operationId = "listVoiceprints",
            method = "POST",
            path = "/api/coze_claw/listen/list_voiceprints",
            pathParams = emptySet(),
            queryParams = emptySet(),
        ),
        BamEndpoint(
            operationId = "copyMessage",
            method = "POST",
            path = "/api/coze_claw/message/copy_message",
            pathParams = emptySet(),
            queryParams = setOf("message_id", "target_session_id", "target_conversation_id"),
        ),
        BamEndpoint(
            operationId = "hideMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/hide_meeting",
            pathParams = emptySet(),
            queryParams = setOf("meeting_id"),
        ),
        BamEndpoint(
            operationId = "listMeetings",
            method = "POST",
            path = "/api/coze_claw/listen/list_meeting",
            pathParams = emptySet(),
            queryParams = setOf("limit", "cursor"),
        ),
    )
}
