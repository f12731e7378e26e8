/*
 * Models an optional-field request for updating a task by id, with a new name, MCP tools, an
 * expert agent config and a scheduled task setting. toJson maps each property to its snake_case
 * key through bamValueOrNull. fromJson reads the same keys back and hands each nested object to
 * the fromJson of CommonMcp, ExpertAgentExpertAgentConfig or ScheduledTaskScheduledTaskSetting, so
 * writing and parsing stay symmetric key for key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TaskUpdateCozeSpaceTaskRequest(
    val taskId: String? = null,
    val taskName: String? = null,
    val mcpToolList: List<CommonMcp>? = null,
    val expertAgentConfig: ExpertAgentExpertAgentConfig? = null,
    val scheduledTaskSetting: ScheduledTaskScheduledTaskSetting? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "task_name" to taskName.bamValueOrNull(),
        "mcp_tool_list" to mcpToolList.bamValueOrNull(),
        "expert_agent_config" to expertAgentConfig.bamValueOrNull(),
        "scheduled_task_setting" to scheduledTaskSetting.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskUpdateCozeSpaceTaskRequest? {
            // A null object yields a null request rather than one with every field null, so
            // callers can tell an absent body from an empty one.
            if (json == null) return null
            return TaskUpdateCozeSpaceTaskRequest(
                taskId = json.fields["task_id"].readString(),
                taskName = json.fields["task_name"].readString(),
                mcpToolList = json.fields["mcp_tool_list"].readList {
                    // Every list element is read as an object and parsed on its own through
                    // CommonMcp.fromJson.
                    it.readObject { value -> CommonMcp.fromJson(value) }
                },
                expertAgentConfig = json.fields["expert_agent_config"].readObject {
                    ExpertAgentExpertAgentConfig.fromJson(it)
                },
                scheduledTaskSetting = json.fields["scheduled_task_setting"].readObject {
                    ScheduledTaskScheduledTaskSetting.fromJson(it)
                },
            )
        }
    }
}
