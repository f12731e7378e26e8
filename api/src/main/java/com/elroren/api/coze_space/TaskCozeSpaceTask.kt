/*
 * Converts a task record to and from a BamValue object tree, pairing each camelCase property with
 * a snake_case key. toJson builds the object one field at a time, and the companion fromJson reads
 * the same keys back, passing nested objects and lists to each nested type's own fromJson. Every
 * property is nullable and defaults to null, so a record with only some fields set can still be
 * written and read. The key strings in both methods must stay identical for a value to come back
 * after a write and a read.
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

/**
 * Every field has a null default, so callers can build a task from only the fields they have. Data
 * class equality and copy cover all nineteen properties.
 */
data class TaskCozeSpaceTask(
    val taskId: String? = null,
    val taskName: String? = null,
    val taskType: String? = null,
    val taskStatus: CommonCozeSpaceTaskStatus? = null,
    val taskCreateTime: String? = null,
    val taskUpdateTime: String? = null,
    val taskDisplayInfo: TaskCozeSpaceTaskDisplayInfo? = null,
    val mcpToolList: List<CommonMcp>? = null,
    val expertAgentConfig: ExpertAgentExpertAgentConfig? = null,
    val parentId: String? = null,
    val isScheduledTask: Boolean? = null,
    val scheduledTask: ScheduledTaskTaskScheduledInfo? = null,
    val teamMode: Boolean? = null,
    val suggests: List<TaskTaskSuggests>? = null,
    val thinking: Boolean? = null,
    val readProgress: String? = null,
    val planMeta: LttPlanMeta? = null,
    val taskDesc: String? = null,
    val taskSource: TaskTaskSource? = null,
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull except taskType, which alone uses
     * bamInt64NumberOrNull although it is held as a String. Its reader in fromJson is readInt64,
     * to match. No property is filtered out here, so what a null property becomes is left to
     * bamValueOrNull and bamObject.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "task_name" to bamValueOrNull(taskName),
        "task_type" to bamInt64NumberOrNull(taskType),
        "task_status" to bamValueOrNull(taskStatus),
        "task_create_time" to bamValueOrNull(taskCreateTime),
        "task_update_time" to bamValueOrNull(taskUpdateTime),
        "task_display_info" to bamValueOrNull(taskDisplayInfo),
        "mcp_tool_list" to bamValueOrNull(mcpToolList),
        "expert_agent_config" to bamValueOrNull(expertAgentConfig),
        "parent_id" to bamValueOrNull(parentId),
        "is_scheduled_task" to bamValueOrNull(isScheduledTask),
        "scheduled_task" to bamValueOrNull(scheduledTask),
        "team_mode" to bamValueOrNull(teamMode),
        "suggests" to bamValueOrNull(suggests),
        "thinking" to bamValueOrNull(thinking),
        "read_progress" to bamValueOrNull(readProgress),
        "plan_meta" to bamValueOrNull(planMeta),
        "task_desc" to bamValueOrNull(taskDesc),
        "task_source" to bamValueOrNull(taskSource),
    )

    companion object {
        // A null input gives null. Otherwise a task is always built, with each property set to
        // whatever its reader returns for that key. A missing key hands the reader a null
        // argument.
        fun fromJson(json: BamValue.ObjectValue?): TaskCozeSpaceTask? {
            if (json == null) return null
            // taskStatus and taskSource call their own type's fromJson on the raw field, while the
            // other nested objects go through readObject. The two lists map each element through
            // readObject with the element type's fromJson.
            return TaskCozeSpaceTask(
                taskId = readString(json.fields["task_id"]),
                taskName = readString(json.fields["task_name"]),
                taskType = readInt64(json.fields["task_type"]),
                taskStatus = CommonCozeSpaceTaskStatus.fromJson(json.fields["task_status"]),
                taskCreateTime = readString(json.fields["task_create_time"]),
                taskUpdateTime = readString(json.fields["task_update_time"]),
                taskDisplayInfo = readObject(json.fields["task_display_info"], TaskCozeSpaceTaskDisplayInfo::fromJson),
                mcpToolList = readList(json.fields["mcp_tool_list"]) { value -> readObject(value, CommonMcp::fromJson) },
                expertAgentConfig = readObject(json.fields["expert_agent_config"], ExpertAgentExpertAgentConfig::fromJson),
                parentId = readString(json.fields["parent_id"]),
                isScheduledTask = readBoolean(json.fields["is_scheduled_task"]),
                scheduledTask = readObject(json.fields["scheduled_task"], ScheduledTaskTaskScheduledInfo::fromJson),
                teamMode = readBoolean(json.fields["team_mode"]),
                suggests = readList(json.fields["suggests"]) { value -> readObject(value, TaskTaskSuggests::fromJson) },
                thinking = readBoolean(json.fields["thinking"]),
                readProgress = readString(json.fields["read_progress"]),
                planMeta = readObject(json.fields["plan_meta"], LttPlanMeta::fromJson),
                taskDesc = readString(json.fields["task_desc"]),
                taskSource = TaskTaskSource.fromJson(json.fields["task_source"]),
            )
        }
    }
}
