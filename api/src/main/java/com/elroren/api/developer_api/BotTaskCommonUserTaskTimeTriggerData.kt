/*
 * Carries a user-set time trigger: cron expressions, time zone, conversation and user ids, a start
 * and stop window, and a run-once flag. toJson and fromJson map each property to a snake_case key
 * and back.
 */
package com.elroren.api.developer_api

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
    val pushCronExpr: String? = null,
) : BamJsonSerializable {
    /**
     * startTime and stopTime are String properties but are written through bamInt64NumberOrNull
     * rather than bamValueOrNull, so they go on the wire as 64-bit numbers while staying strings
     * in Kotlin. A string keeps every digit, whereas a Double-backed NumberValue loses exactness
     * above 2^53.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "cron_expr" to bamValueOrNull(cronExpr),
            "time_zone" to bamValueOrNull(timeZone),
            "conversation_id" to bamValueOrNull(conversationId),
            "user_id" to bamValueOrNull(userId),
            "start_time" to bamInt64NumberOrNull(startTime),
            "stop_time" to bamInt64NumberOrNull(stopTime),
            "trigger_only_once" to bamValueOrNull(triggerOnlyOnce),
            "push_cron_expr" to bamValueOrNull(pushCronExpr),
        )

    companion object {
        // Keys are read in the same order toJson writes them; readInt64 must return a String here
        // to match the type of startTime and stopTime.
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonUserTaskTimeTriggerData? =
            json?.let { BotTaskCommonUserTaskTimeTriggerData(
                    cronExpr = json.fields["cron_expr"].readString(),
                    timeZone = json.fields["time_zone"].readString(),
                    conversationId = json.fields["conversation_id"].readString(),
                    userId = json.fields["user_id"].readString(),
                    startTime = json.fields["start_time"].readInt64(),
                    stopTime = json.fields["stop_time"].readInt64(),
                    triggerOnlyOnce = json.fields["trigger_only_once"].readBoolean(),
                    pushCronExpr = json.fields["push_cron_expr"].readString(),
                ) }
    }
}
