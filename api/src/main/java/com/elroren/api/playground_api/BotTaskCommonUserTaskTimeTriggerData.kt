/*
 * Holds the schedule of a user task's time trigger and converts it to and from a BamValue object,
 * which BotTaskCommonTrigger reads under "user_task_time_data". The text fields pass through as
 * strings. The two time bounds are stored as strings in Kotlin but are written and read through
 * int64 helpers.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BotTaskCommonUserTaskTimeTriggerData(
    val cronExpr: String? = null,
    val timeZone: String? = null,
    val conversationId: String? = null,
    val userId: String? = null,
    val startTime: String? = null,
    val stopTime: String? = null,
    val triggerOnlyOnce: Boolean? = null,
    val pushCronExpr: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cron_expr" to bamValueOrNull(cronExpr),
        "time_zone" to bamValueOrNull(timeZone),
        "conversation_id" to bamValueOrNull(conversationId),
        "user_id" to bamValueOrNull(userId),
        "start_time" to bamInt64NumberOrNull(startTime),
        "stop_time" to bamInt64NumberOrNull(stopTime),
        "trigger_only_once" to bamValueOrNull(triggerOnlyOnce),
        "push_cron_expr" to bamValueOrNull(pushCronExpr)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonUserTaskTimeTriggerData? {
            // Null input gives null, not an object with every field null.
            if (json == null) return null
            // Arguments are positional and must keep the constructor's order; readInt64's results
            // go straight into the startTime and stopTime String? parameters.
            return BotTaskCommonUserTaskTimeTriggerData(
                readString(json.fields["cron_expr"]),
                readString(json.fields["time_zone"]),
                readString(json.fields["conversation_id"]),
                readString(json.fields["user_id"]),
                readInt64(json.fields["start_time"]),
                readInt64(json.fields["stop_time"]),
                readBoolean(json.fields["trigger_only_once"]),
                readString(json.fields["push_cron_expr"])
            )
        }
    }
}
