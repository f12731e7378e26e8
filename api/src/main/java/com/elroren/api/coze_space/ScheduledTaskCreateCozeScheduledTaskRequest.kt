/*
 * Maps the request for creating a scheduled task between a Kotlin data class and a BamValue object
 * keyed by snake_case names. toJson writes each of the eight properties under its own key, and
 * fromJson reads back the same eight keys, so an object written by one can be read by the other.
 * fromJson gives null when it is passed null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ScheduledTaskCreateCozeScheduledTaskRequest(
    val isNeedTryRun: Boolean? = null,
    val scheduledTaskName: String? = null,
    val trigger: String? = null,
    val sourceTaskId: String? = null,
    val taskPlan: String? = null,
    val description: String? = null,
    val dailyExecutedAt: String? = null,
    val taskPlanV2: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_need_try_run" to bamValueOrNull(isNeedTryRun),
        "scheduled_task_name" to bamValueOrNull(scheduledTaskName),
        "trigger" to bamValueOrNull(trigger),
        "source_task_id" to bamValueOrNull(sourceTaskId),
        "task_plan" to bamValueOrNull(taskPlan),
        "description" to bamValueOrNull(description),
        "daily_executed_at" to bamValueOrNull(dailyExecutedAt),
        "task_plan_v2" to bamValueOrNull(taskPlanV2)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskCreateCozeScheduledTaskRequest? {
            if (json == null) return null
            // Arguments are positional and follow the order the properties are declared in. Seven
            // of them are String?, so swapping two lines or reordering the properties would still
            // compile but would fill the wrong fields.
            return ScheduledTaskCreateCozeScheduledTaskRequest(
                readBoolean(json.fields["is_need_try_run"]),
                readString(json.fields["scheduled_task_name"]),
                readString(json.fields["trigger"]),
                readString(json.fields["source_task_id"]),
                readString(json.fields["task_plan"]),
                readString(json.fields["description"]),
                readString(json.fields["daily_executed_at"]),
                readString(json.fields["task_plan_v2"])
            )
        }
    }
}
