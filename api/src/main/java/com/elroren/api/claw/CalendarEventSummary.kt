/*
 * Carries a summary of one calendar event and converts it to and from a BamValue object keyed by
 * snake_case names. toJson writes each property through a helper chosen by its wire type, and
 * fromJson reads the same keys back with matching readers. A key or type changed in one function
 * must be changed in the other too. Timestamps, counts, recurrence ids and exdates are held as
 * Strings, but both directions pass them through the int64 helpers. The rrule object and the
 * status and calType enums are handed to their own types for encoding and decoding.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a summary can be built from any subset of
 * fields.
 */
data class CalendarEventSummary(
    val uid: String? = null,
    val summary: String? = null,
    val description: String? = null,
    val dtstart: String? = null,
    val dtend: String? = null,
    val rrule: CalendarRRule? = null,
    val status: CalendarEventStatus? = null,
    val calType: CalendarCalType? = null,
    val recurrenceId: String? = null,
    val exdates: List<String>? = null,
    val createSource: String? = null,
    val notifyTypeStr: String? = null,
    val projectId: String? = null,
    val projectName: String? = null,
    val executorClawId: String? = null,
    val executorClawName: String? = null,
    val executorClawAvatarUrl: String? = null,
    val nextRunTs: String? = null,
    val executedCount: String? = null,
    val remainingCount: String? = null,
    val isExpired: Boolean? = null,
): BamJsonSerializable {
    /**
     * String properties that carry numbers, such as dtstart, recurrenceId, nextRunTs and
     * remainingCount, go through bamInt64NumberOrNull, and exdates goes through
     * bamInt64ListOrNull, instead of bamValueOrNull like the plain text, boolean and nested
     * fields.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "uid" to bamValueOrNull(uid),
            "summary" to bamValueOrNull(summary),
            "description" to bamValueOrNull(description),
            "dtstart" to bamInt64NumberOrNull(dtstart),
            "dtend" to bamInt64NumberOrNull(dtend),
            "rrule" to bamValueOrNull(rrule),
            "status" to bamValueOrNull(status),
            "cal_type" to bamValueOrNull(calType),
            "recurrence_id" to bamInt64NumberOrNull(recurrenceId),
            "exdates" to bamInt64ListOrNull(exdates),
            "create_source" to bamValueOrNull(createSource),
            "notify_type_str" to bamValueOrNull(notifyTypeStr),
            "project_id" to bamValueOrNull(projectId),
            "project_name" to bamValueOrNull(projectName),
            "executor_claw_id" to bamValueOrNull(executorClawId),
            "executor_claw_name" to bamValueOrNull(executorClawName),
            "executor_claw_avatar_url" to bamValueOrNull(executorClawAvatarUrl),
            "next_run_ts" to bamInt64NumberOrNull(nextRunTs),
            "executed_count" to bamInt64NumberOrNull(executedCount),
            "remaining_count" to bamInt64NumberOrNull(remainingCount),
            "is_expired" to bamValueOrNull(isExpired),
        )

    companion object {
        /** Decode the JSON-wire shape back into a value. */
        fun fromJson(json: BamValue.ObjectValue?): CalendarEventSummary? {
            // A null object yields a null summary rather than a summary with every field null.
            if (json == null) return null
            // Each reader mirrors the helper used for the same key in toJson. exdates is read
            // element by element with readInt64. An unrecognised status code leaves status null,
            // because CalendarEventStatus.fromJson returns null when no constant matches.
            return CalendarEventSummary(
                uid = json.fields["uid"].readString(),
                summary = json.fields["summary"].readString(),
                description = json.fields["description"].readString(),
                dtstart = json.fields["dtstart"].readInt64(),
                dtend = json.fields["dtend"].readInt64(),
                rrule = json.fields["rrule"].readObject(CalendarRRule::fromJson),
                status = CalendarEventStatus.fromJson(json.fields["status"]),
                calType = CalendarCalType.fromJson(json.fields["cal_type"]),
                recurrenceId = json.fields["recurrence_id"].readInt64(),
                exdates = json.fields["exdates"].readList { it.readInt64() },
                createSource = json.fields["create_source"].readString(),
                notifyTypeStr = json.fields["notify_type_str"].readString(),
                projectId = json.fields["project_id"].readString(),
                projectName = json.fields["project_name"].readString(),
                executorClawId = json.fields["executor_claw_id"].readString(),
                executorClawName = json.fields["executor_claw_name"].readString(),
                executorClawAvatarUrl = json.fields["executor_claw_avatar_url"].readString(),
                nextRunTs = json.fields["next_run_ts"].readInt64(),
                executedCount = json.fields["executed_count"].readInt64(),
                remainingCount = json.fields["remaining_count"].readInt64(),
                isExpired = json.fields["is_expired"].readBoolean(),
            )
        }
    }
}
