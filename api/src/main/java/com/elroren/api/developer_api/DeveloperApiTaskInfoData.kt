/*
 * Holds a scheduled task record, with timing given by a cron expression, a next time and a time
 * zone, and converts it to and from a BamValue object keyed by snake_case forms of the property
 * names. toJson and fromJson use the same ten keys, and each field is written and read by a helper
 * chosen for its type.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every field defaults to null, so a record can be built from only the fields that are present;
 * times are kept as text and are not parsed here.
 */
data class DeveloperApiTaskInfoData(
    val taskId: String? = null,
    val userQuestion: String? = null,
    val createTime: String? = null,
    val nextTime: String? = null,
    val actionForPlayground: String? = null,
    val status: String? = null,
    val presetType: Double? = null,
    val cronExpr: String? = null,
    val taskContent: String? = null,
    val timeZone: String? = null,
) : BamJsonSerializable {
    /**
     * status is the only field written with bamInt64NumberOrNull, so its String value goes out as
     * a 64-bit number and is read back by readInt64, while presetType is a Double written through
     * bamValueOrNull and read with readDouble.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "user_question" to bamValueOrNull(userQuestion),
        "create_time" to bamValueOrNull(createTime),
        "next_time" to bamValueOrNull(nextTime),
        "action_for_playground" to bamValueOrNull(actionForPlayground),
        "status" to bamInt64NumberOrNull(status),
        "preset_type" to bamValueOrNull(presetType),
        "cron_expr" to bamValueOrNull(cronExpr),
        "task_content" to bamValueOrNull(taskContent),
        "time_zone" to bamValueOrNull(timeZone)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTaskInfoData? {
            // A null object yields no record at all, rather than one with every field null.
            if (json == null) return null
            return DeveloperApiTaskInfoData(
                taskId = readString(json.fields["task_id"]),
                userQuestion = readString(json.fields["user_question"]),
                createTime = readString(json.fields["create_time"]),
                nextTime = readString(json.fields["next_time"]),
                actionForPlayground = readString(json.fields["action_for_playground"]),
                status = readInt64(json.fields["status"]),
                presetType = readDouble(json.fields["preset_type"]),
                cronExpr = readString(json.fields["cron_expr"]),
                taskContent = readString(json.fields["task_content"]),
                timeZone = readString(json.fields["time_zone"])
            )
        }
    }
}
