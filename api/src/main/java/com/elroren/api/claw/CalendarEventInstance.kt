/*
 * Carries one occurrence of a calendar event between Kotlin code and the BamValue object form,
 * with every field optional. toJson writes each property under a snake_case key, and the
 * companion's fromJson reads the same 24 keys back. A key renamed in one method must be renamed in
 * the other, or values will not survive a round trip. Four time or id fields are held as strings
 * in Kotlin but pass through the int64 helpers in both directions. Status, cal type and rrule are
 * handed to their own types' parsers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can build an instance with only the fields it
 * knows, and fromJson fills each one from its matching key.
 */
data class CalendarEventInstance(
    val uid: String? = null,
    val instanceStart: String? = null,
    val instanceEnd: String? = null,
    val summary: String? = null,
    val description: String? = null,
    val status: CalendarEventStatus? = null,
    val calType: CalendarCalType? = null,
    val isRecurring: Boolean? = null,
    val isException: Boolean? = null,
    val rrule: CalendarRRule? = null,
    val createSource: String? = null,
    val instanceRealStart: String? = null,
    val notifyTypeStr: String? = null,
    val projectId: String? = null,
    val projectName: String? = null,
    val failReason: String? = null,
    val recurrenceId: String? = null,
    val sessionId: String? = null,
    val executorClawId: String? = null,
    val executorClawName: String? = null,
    val executorClawAvatarUrl: String? = null,
    val isManualTrigger: Boolean? = null,
    val conversationId: String? = null,
    val conversationOrg: String? = null
) : BamJsonSerializable {

    /**
     * Converts this CalendarEventInstance to BamValue.ObjectValue.
     */
    override fun toJson(): BamValue.ObjectValue {
        // Keys follow the constructor order. instance_start, instance_end, instance_real_start and
        // recurrence_id go through bamInt64NumberOrNull rather than bamValueOrNull, to match
        // readInt64 in fromJson. For example, an instanceStart of "42" is given to the int64
        // helper, not written as a plain string value.
        return bamObject(
            "uid" to bamValueOrNull(uid),
            "instance_start" to bamInt64NumberOrNull(instanceStart),
            "instance_end" to bamInt64NumberOrNull(instanceEnd),
            "summary" to bamValueOrNull(summary),
            "description" to bamValueOrNull(description),
            "status" to bamValueOrNull(status),
            "cal_type" to bamValueOrNull(calType),
            "is_recurring" to bamValueOrNull(isRecurring),
            "is_exception" to bamValueOrNull(isException),
            "rrule" to bamValueOrNull(rrule),
            "create_source" to bamValueOrNull(createSource),
            "instance_real_start" to bamInt64NumberOrNull(instanceRealStart),
            "notify_type_str" to bamValueOrNull(notifyTypeStr),
            "project_id" to bamValueOrNull(projectId),
            "project_name" to bamValueOrNull(projectName),
            "fail_reason" to bamValueOrNull(failReason),
            "recurrence_id" to bamInt64NumberOrNull(recurrenceId),
            "session_id" to bamValueOrNull(sessionId),
            "executor_claw_id" to bamValueOrNull(executorClawId),
            "executor_claw_name" to bamValueOrNull(executorClawName),
            "executor_claw_avatar_url" to bamValueOrNull(executorClawAvatarUrl),
            "is_manual_trigger" to bamValueOrNull(isManualTrigger),
            "conversation_id" to bamValueOrNull(conversationId),
            "conversation_org" to bamValueOrNull(conversationOrg),
        )
    }

    /**
     * fromJson sits in the companion so callers can parse without an existing instance, as in
     * CalendarEventInstance.fromJson(obj).
     */
    companion object {
        /**
         * Parses CalendarEventInstance from BamValue.ObjectValue.
         */
        fun fromJson(json: BamValue.ObjectValue?): CalendarEventInstance? {
            // A null object yields null, not an instance with every field null, so callers can
            // tell an absent object from an empty one.
            if (json == null) return null

            // Each field is looked up by key in json.fields, so a missing key hands a null lookup
            // to its reader. readInt64 feeds the String? properties, which matches the string
            // typing used in toJson. status and cal_type go straight to their types' fromJson,
            // while rrule goes through readObject with CalendarRRule.fromJson as the lambda.
            return CalendarEventInstance(
                uid = readString(json.fields["uid"]),
                instanceStart = readInt64(json.fields["instance_start"]),
                instanceEnd = readInt64(json.fields["instance_end"]),
                summary = readString(json.fields["summary"]),
                description = readString(json.fields["description"]),
                status = CalendarEventStatus.fromJson(json.fields["status"]),
                calType = CalendarCalType.fromJson(json.fields["cal_type"]),
                isRecurring = readBoolean(json.fields["is_recurring"]),
                isException = readBoolean(json.fields["is_exception"]),
                rrule = readObject(json.fields["rrule"]) { CalendarRRule.fromJson(it) },
                createSource = readString(json.fields["create_source"]),
                instanceRealStart = readInt64(json.fields["instance_real_start"]),
                notifyTypeStr = readString(json.fields["notify_type_str"]),
                projectId = readString(json.fields["project_id"]),
                projectName = readString(json.fields["project_name"]),
                failReason = readString(json.fields["fail_reason"]),
                recurrenceId = readInt64(json.fields["recurrence_id"]),
                sessionId = readString(json.fields["session_id"]),
                executorClawId = readString(json.fields["executor_claw_id"]),
                executorClawName = readString(json.fields["executor_claw_name"]),
                executorClawAvatarUrl = readString(json.fields["executor_claw_avatar_url"]),
                isManualTrigger = readBoolean(json.fields["is_manual_trigger"]),
                conversationId = readString(json.fields["conversation_id"]),
                conversationOrg = readString(json.fields["conversation_org"])
            )
        }
    }
}
