/*
 * Describes the wire shape of every ClawListeningApi call as data: one BamEndpoint per interface
 * method, fourteen in all, each keyed by the same name as its method. Every entry uses POST and an
 * empty queryKeys set, so each call's inputs are named only as snake_case body keys. Paths sit
 * under /api/coze_claw/listen/, except copyMessage, which uses /api/coze_claw/message/.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamEndpoint

/**
 * As a Kotlin object, the list is built once on first access and then shared. A method added to
 * ClawListeningApi has no entry here until one with the same name is added.
 */
object ClawListeningApiContract {
    /**
     * Body keys match the keys the request classes write in toJson. For example, listenGetMeeting
     * lists meeting_id, the key ListenGetMeetingRequest writes, and listenGetCurrentMeeting lists
     * none, matching the empty object its request sends. listenMarkMeeting pairs meeting_id with
     * time_ms.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "listenStopMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/stop_meeting",
            queryKeys = emptySet(),
            bodyKeys = setOf("meeting_id"),
        ),
        BamEndpoint(
            name = "listenPauseMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/pause_meeting",
            queryKeys = emptySet(),
            bodyKeys = setOf("meeting_id"),
        ),
        BamEndpoint(
            name = "listenStartMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/start_meeting",
            queryKeys = emptySet(),
            bodyKeys = setOf("claw_id"),
        ),
        BamEndpoint(
            name = "listenResumeMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/resume_meeting",
            queryKeys = emptySet(),
            bodyKeys = setOf("meeting_id"),
        ),
        BamEndpoint(
            name = "listenMarkMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/mark_meeting",
            queryKeys = emptySet(),
            bodyKeys = setOf("meeting_id", "time_ms"),
        ),
        BamEndpoint(
            name = "listenGetCurrentMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/get_current_meeting",
            queryKeys = emptySet(),
            bodyKeys = emptySet(),
        ),
        BamEndpoint(
            name = "listenGetMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/get_meeting",
            queryKeys = emptySet(),
            bodyKeys = setOf("meeting_id"),
        ),
        BamEndpoint(
            name = "updateVoiceprint",
            method = "POST",
            path = "/api/coze_claw/listen/update_voiceprint",
            queryKeys = emptySet(),
            bodyKeys = setOf("voiceprint_id", "name"),
        ),
        BamEndpoint(
            name = "createVoiceprint",
            method = "POST",
            path = "/api/coze_claw/listen/create_voiceprint",
            queryKeys = emptySet(),
            bodyKeys = setOf("name"),
        ),
        BamEndpoint(
            name = "deleteVoiceprint",
            method = "POST",
            path = "/api/coze_claw/listen/delete_voiceprint",
            queryKeys = emptySet(),
            bodyKeys = setOf("voiceprint_id"),
        ),
        BamEndpoint(
            name = "listVoiceprints",
            method = "POST",
            path = "/api/coze_claw/listen/list_voiceprints",
            queryKeys = emptySet(),
            bodyKeys = emptySet(),
        ),
        BamEndpoint(
            name = "copyMessage",
            method = "POST",
            path = "/api/coze_claw/message/copy_message",
            queryKeys = emptySet(),
            bodyKeys = setOf("message_id", "target_session_id", "target_conversation_id"),
        ),
        BamEndpoint(
            name = "hideMeeting",
            method = "POST",
            path = "/api/coze_claw/listen/hide_meeting",
            queryKeys = emptySet(),
            bodyKeys = setOf("meeting_id"),
        ),
        BamEndpoint(
            name = "listMeetings",
            method = "POST",
            path = "/api/coze_claw/listen/list_meeting",
            queryKeys = emptySet(),
            bodyKeys = setOf("limit", "cursor"),
        ),
    )
}
