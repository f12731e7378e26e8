/*
 * Holds the fields of a request that updates a scheduled task, and converts it to and from a
 * BamValue object keyed by snake_case names. toJson writes each property under its key, and the
 * companion's fromJson reads the same keys back. A key renamed in one place must be renamed in the
 * other, or values stop surviving a round trip. Every property is nullable and defaults to null,
 * so a caller sets only the fields it needs.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ScheduledTaskUpdateCozeScheduledTaskRequest(
    val scheduledTaskId: String? = null,
    val taskType: String? = null,
    val status: ScheduledTaskScheduledTaskStatus? = null,
    val scheduledTaskName: String? = null,
    val trigger: String? = null,
    val mcpToolList: List<CommonMcp>? = null,
    val expertAgentConfig: ExpertAgentExpertAgentConfig? = null,
    val taskPlan: String? = null,
    val isNeedTryRun: Boolean? = null,
    val description: String? = null,
    val taskId: String? = null,
    val dailyExecutedAt: String? = null,
    val taskPlanV2: String? = null,
) : BamJsonSerializable {
    /**
     * taskType is held as a String but is written with bamInt64NumberOrNull, and fromJson reads it
     * back with readInt64. All other strings go through bamValueOrNull and readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scheduled_task_id" to bamValueOrNull(scheduledTaskId),
        "task_type" to bamInt64NumberOrNull(taskType),
        "status" to bamValueOrNull(status),
        "scheduled_task_name" to bamValueOrNull(scheduledTaskName),
        "trigger" to bamValueOrNull(trigger),
        "mcp_tool_list" to bamValueOrNull(mcpToolList),
        "expert_agent_config" to bamValueOrNull(expertAgentConfig),
        "task_plan" to bamValueOrNull(taskPlan),
        "is_need_try_run" to bamValueOrNull(isNeedTryRun),
        "description" to bamValueOrNull(description),
        "task_id" to bamValueOrNull(taskId),
        "daily_executed_at" to bamValueOrNull(dailyExecutedAt),
        "task_plan_v2" to bamValueOrNull(taskPlanV2)
    )

    companion object {
        // Returns null when json is null. A key missing from fields looks up as null, and that
        // null is what the reader for that property receives.
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskUpdateCozeScheduledTaskRequest? = json?.let {
            // status passes the raw field straight to ScheduledTaskScheduledTaskStatus.fromJson.
            // mcpToolList and expertAgentConfig are first unwrapped by readObject, each list item
            // separately. Inside those nested lambdas, it names the inner value, not the outer
            // object.
            ScheduledTaskUpdateCozeScheduledTaskRequest(
                scheduledTaskId = readString(it.fields["scheduled_task_id"]),
                taskType = readInt64(it.fields["task_type"]),
                status = ScheduledTaskScheduledTaskStatus.fromJson(it.fields["status"]),
                scheduledTaskName = readString(it.fields["scheduled_task_name"]),
                trigger = readString(it.fields["trigger"]),
                mcpToolList = readList(it.fields["mcp_tool_list"]) { item -> readObject(item) { CommonMcp.fromJson(it) } },
                expertAgentConfig = readObject(it.fields["expert_agent_config"]) { ExpertAgentExpertAgentConfig.fromJson(it) },
                taskPlan = readString(it.fields["task_plan"]),
                isNeedTryRun = readBoolean(it.fields["is_need_try_run"]),
                description = readString(it.fields["description"]),
                taskId = readString(it.fields["task_id"]),
                dailyExecutedAt = readString(it.fields["daily_executed_at"]),
                taskPlanV2 = readString(it.fields["task_plan_v2"])
            )
        }
    }
}
