/*
 * Converts a scheduled agent task to and from a BamValue object, tying each of the ten nullable
 * properties to one snake_case key. toJson writes every key and fromJson reads the same keys back.
 * A key renamed in one method must be renamed in the other, or that field will not survive a round
 * trip. Every property defaults to null, so an instance can be built from partial JSON.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class AgentScheduleTaskData(
    val scheduleTaskId: String? = null,
    val trigger: String? = null,
    val task: String? = null,
    val planDesc: String? = null,
    val taskList: List<String>? = null,
    val dependencyMap: Map<String, BamValue>? = null,
    val dailyScheduleAt: String? = null,
    val invalidCronExp: Boolean? = null,
    val taskContent: String? = null,
    val skipConfirm: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "schedule_task_id" to scheduleTaskId.bamValueOrNull(),
        "trigger" to trigger.bamValueOrNull(),
        "task" to task.bamValueOrNull(),
        "plan_desc" to planDesc.bamValueOrNull(),
        "task_list" to taskList.bamValueOrNull(),
        "dependency_map" to dependencyMap.bamValueOrNull(),
        "daily_schedule_at" to dailyScheduleAt.bamValueOrNull(),
        "invalid_cron_exp" to invalidCronExp.bamValueOrNull(),
        "task_content" to taskContent.bamValueOrNull(),
        "skip_confirm" to skipConfirm.bamValueOrNull()
    )

    companion object {
        // A null input gives null. Any non-null object, even an empty one, yields an instance
        // whose fields come from the read helpers applied to each key's value, which is null when
        // the key is absent.
        fun fromJson(json: BamValue.ObjectValue?): AgentScheduleTaskData? {
            if (json == null) return null
            return AgentScheduleTaskData(
                scheduleTaskId = json.fields["schedule_task_id"].readString(),
                trigger = json.fields["trigger"].readString(),
                task = json.fields["task"].readString(),
                planDesc = json.fields["plan_desc"].readString(),
                taskList = json.fields["task_list"].readList { it.readString() },
                dependencyMap = json.fields["dependency_map"].readJsonObject(),
                dailyScheduleAt = json.fields["daily_schedule_at"].readString(),
                invalidCronExp = json.fields["invalid_cron_exp"].readBoolean(),
                taskContent = json.fields["task_content"].readString(),
                skipConfirm = json.fields["skip_confirm"].readBoolean()
            )
        }
    }
}
