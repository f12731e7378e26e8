/*
 * Converts a listening meeting record between this data class and the BamValue object form. toJson
 * writes each property under a snake_case key, and the companion's fromJson reads the same keys
 * back, so the two key lists must be kept in step. Ids and millisecond timestamps are held as
 * String and go through the Int64 helpers. Statuses and nested lists are handed to the fromJson of
 * their own types.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so any subset can be set; fromJson passes all seventeen
 * explicitly.
 */
data class ListenMeeting(
    val meetingId: String? = null,
    val userId: String? = null,
    val accountId: String? = null,
    val clawId: String? = null,
    val status: ListenMeetingStatus? = null,
    val postStatus: ListenMeetingPostStatus? = null,
    val transcriptUrl: String? = null,
    val audioUrl: String? = null,
    val summaryUrl: String? = null,
    val startedAtMs: String? = null,
    val endedAtMs: String? = null,
    val speakers: List<VoiceprintVoiceprint>? = null,
    val summaryCoverUrl: String? = null,
    val postFailureReason: String? = null,
    val meetingTitle: String? = null,
    val summaryTodo: List<ListenTodo>? = null,
    val markers: List<ListenMeetingMarker>? = null,
) : BamJsonSerializable {
    /**
     * meeting_id, user_id, account_id, claw_id, started_at_ms and ended_at_ms go through
     * bamInt64NumberOrNull rather than bamValueOrNull, because they are kept as String here but
     * written in Int64 form.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meeting_id" to bamInt64NumberOrNull(meetingId),
        "user_id" to bamInt64NumberOrNull(userId),
        "account_id" to bamInt64NumberOrNull(accountId),
        "claw_id" to bamInt64NumberOrNull(clawId),
        "status" to bamValueOrNull(status),
        "post_status" to bamValueOrNull(postStatus),
        "transcript_url" to bamValueOrNull(transcriptUrl),
        "audio_url" to bamValueOrNull(audioUrl),
        "summary_url" to bamValueOrNull(summaryUrl),
        "started_at_ms" to bamInt64NumberOrNull(startedAtMs),
        "ended_at_ms" to bamInt64NumberOrNull(endedAtMs),
        "speakers" to bamValueOrNull(speakers),
        "summary_cover_url" to bamValueOrNull(summaryCoverUrl),
        "post_failure_reason" to bamValueOrNull(postFailureReason),
        "meeting_title" to bamValueOrNull(meetingTitle),
        "summary_todo" to bamValueOrNull(summaryTodo),
        "markers" to bamValueOrNull(markers),
    )
    companion object {
        // Returns null only for a null argument; otherwise it always builds a ListenMeeting, and
        // what an absent key turns into is left to the read helpers and nested fromJson calls.
        fun fromJson(json: BamValue.ObjectValue?): ListenMeeting? {
            if (json == null) return null
            // Each list element is unwrapped with readObject before its type's fromJson runs, so
            // list items are read as objects.
            return ListenMeeting(
                meetingId = readInt64(json.fields["meeting_id"]),
                userId = readInt64(json.fields["user_id"]),
                accountId = readInt64(json.fields["account_id"]),
                clawId = readInt64(json.fields["claw_id"]),
                status = ListenMeetingStatus.fromJson(json.fields["status"]),
                postStatus = ListenMeetingPostStatus.fromJson(json.fields["post_status"]),
                transcriptUrl = readString(json.fields["transcript_url"]),
                audioUrl = readString(json.fields["audio_url"]),
                summaryUrl = readString(json.fields["summary_url"]),
                startedAtMs = readInt64(json.fields["started_at_ms"]),
                endedAtMs = readInt64(json.fields["ended_at_ms"]),
                speakers = readList(json.fields["speakers"]) { value -> readObject(value) { VoiceprintVoiceprint.fromJson(it) } },
                summaryCoverUrl = readString(json.fields["summary_cover_url"]),
                postFailureReason = readString(json.fields["post_failure_reason"]),
                meetingTitle = readString(json.fields["meeting_title"]),
                summaryTodo = readList(json.fields["summary_todo"]) { value -> readObject(value) { ListenTodo.fromJson(it) } },
                markers = readList(json.fields["markers"]) { value -> readObject(value) { ListenMeetingMarker.fromJson(it) } },
            )
        }
    }
}
