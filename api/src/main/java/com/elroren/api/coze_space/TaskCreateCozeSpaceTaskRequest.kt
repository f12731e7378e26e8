/*
 * Holds the parameters for creating a coze space task and converts them to and from a JSON object
 * with snake_case keys. toJson writes each field through a bam helper. The companion fromJson
 * reads each key back with a matching reader and hands nested objects to those types' own
 * fromJson: the MCP tools, the scheduled setting and the expert agent config. Every field is
 * nullable and defaults to null.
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
 * 创建任务的请求
 *
 *
 * CreateCozeSpaceTaskRequest is the request for creating a coze space task.
 */
public data class TaskCreateCozeSpaceTaskRequest(
    /**
     * 任务名字
     */
    val taskName: String? = null,
    /**
     * 构建点
     */
    val taskType: String? = null,
    /**
     * 附件列表
     */
    val fileUriList: List<String>? = null,
    /**
     * 任务绑定的MCP列表
     */
    val mcpToolList: List<CommonMcp>? = null,
    /**
     * 任务绑定的Agent
     */
    val agentIds: List<String>? = null,
    /**
     * 定时发起任务的设置
     */
    val scheduledTaskSetting: ScheduledTaskScheduledTaskSetting? = null,
    val sourceFrom: TaskTaskSourceFrom? = null,
    /**
     * 是否是调试任务
     */
    val isDebug: Boolean? = null,
    /**
     * 所选专家Agent的配置信息
     */
    val expertAgentConfig: ExpertAgentExpertAgentConfig? = null,
) : BamJsonSerializable {
    /**
     * task_type is the only string field written with bamInt64NumberOrNull instead of
     * bamValueOrNull, and fromJson reads it with readInt64. Keep these two helpers paired if the
     * field's type or encoding changes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_name" to bamValueOrNull(this.taskName),
        "task_type" to bamInt64NumberOrNull(this.taskType),
        "file_uri_list" to bamValueOrNull(this.fileUriList),
        "mcp_tool_list" to bamValueOrNull(this.mcpToolList),
        "agent_ids" to bamValueOrNull(this.agentIds),
        "scheduled_task_setting" to bamValueOrNull(this.scheduledTaskSetting),
        "source_from" to bamValueOrNull(this.sourceFrom),
        "is_debug" to bamValueOrNull(this.isDebug),
        "expert_agent_config" to bamValueOrNull(this.expertAgentConfig),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): TaskCreateCozeSpaceTaskRequest? {
            if (json == null) return null
            // Each list field decodes its elements with the given lambda, and mcp_tool_list passes
            // each element through readObject into CommonMcp.fromJson. Only source_from is handed
            // its raw value, so TaskTaskSourceFrom.fromJson decides how a missing or malformed
            // value is treated.
            return TaskCreateCozeSpaceTaskRequest(
                taskName = readString(json.fields["task_name"]),
                taskType = readInt64(json.fields["task_type"]),
                fileUriList = readList(json.fields["file_uri_list"]) { readString(it) },
                mcpToolList = readList(json.fields["mcp_tool_list"]) { readObject(it) { CommonMcp.fromJson(it) } },
                agentIds = readList(json.fields["agent_ids"]) { readString(it) },
                scheduledTaskSetting = readObject(json.fields["scheduled_task_setting"]) { ScheduledTaskScheduledTaskSetting.fromJson(it) },
                sourceFrom = TaskTaskSourceFrom.fromJson(json.fields["source_from"]),
                isDebug = readBoolean(json.fields["is_debug"]),
                expertAgentConfig = readObject(json.fields["expert_agent_config"]) { ExpertAgentExpertAgentConfig.fromJson(it) },
            )
        }
    }
}
