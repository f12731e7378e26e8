package com.elroren.api.claw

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
 * Every property defaults to null, so a partial object can be built, and any key missing from the
 * incoming JSON leaves its property null; the data-class copy() can replace single fields without
 * touching the rest.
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
     * Each key here must match the one fromJson reads, or a round trip loses that value;
     * meetingId, userId, accountId, clawId, startedAtMs and endedAtMs go through
     * bamInt64NumberOrNull, while the two enums and three lists are passed to bamValueOrNull as
     * they are.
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
        // A null object yields null rather than an empty meeting. Each list field is read with
        // readList, and readObject turns each entry into its element type through that type's
        // fromJson, so speakers, summaryTodo and markers all follow the same two-step path.
        fun fromJson(json: BamValue.ObjectValue?): ListenMeeting? = if (json == null) null else ListenMeeting(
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
            speakers = readList(json.fields["speakers"]) { entries ->
                readObject(entries) { element -> VoiceprintVoiceprint.fromJson(element) }
            },
            summaryCoverUrl = readString(json.fields["summary_cover_url"]),
            postFailureReason = readString(json.fields["post_failure_reason"]),
            meetingTitle = readString(json.fields["meeting_title"]),
            summaryTodo = readList(json.fields["summary_todo"]) { entries ->
                readObject(entries) { element -> ListenTodo.fromJson(element) }
            },
            markers = readList(json.fields["markers"]) { entries ->
                readObject(entries) { element -> ListenMeetingMarker.fromJson(element) }
            },
        )
    }
}
