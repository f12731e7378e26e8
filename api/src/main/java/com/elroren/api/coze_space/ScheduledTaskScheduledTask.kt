/*
 * Converts a scheduled task definition to and from a BamValue JSON object, pairing each Kotlin
 * property with a snake_case key. toJson writes each property through a null-tolerant helper, and
 * fromJson reads each key back. Nested parts go through CommonMcp.fromJson,
 * ExpertAgentExpertAgentConfig.fromJson and ScheduledTaskScheduledTaskStatus.fromJson. Both
 * directions must name the same keys, or a round trip drops that field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ScheduledTaskScheduledTask(
  public val scheduledTaskId: String? = null,
  public val scheduledTaskName: String? = null,
  public val trigger: String? = null,
  public val status: ScheduledTaskScheduledTaskStatus? = null,
  public val taskType: String? = null,
  public val mcpToolList: List<CommonMcp>? = null,
  public val expertAgentConfig: ExpertAgentExpertAgentConfig? = null,
  public val taskPlan: String? = null,
  public val description: String? = null,
  public val dailyExecutedAt: String? = null,
  public val taskPlanV2: String? = null,
) : BamJsonSerializable {
  /**
   * The task_type entry is the only one not written with bamValueOrNull; it goes through
   * bamInt64NumberOrNull instead. fromJson reads it back with readInt64 into a String property, so
   * the Kotlin side keeps the number as text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "scheduled_task_id" to bamValueOrNull(scheduledTaskId),
    "scheduled_task_name" to bamValueOrNull(scheduledTaskName),
    "trigger" to bamValueOrNull(trigger),
    "status" to bamValueOrNull(status),
    "task_type" to bamInt64NumberOrNull(taskType),
    "mcp_tool_list" to bamValueOrNull(mcpToolList),
    "expert_agent_config" to bamValueOrNull(expertAgentConfig),
    "task_plan" to bamValueOrNull(taskPlan),
    "description" to bamValueOrNull(description),
    "daily_executed_at" to bamValueOrNull(dailyExecutedAt),
    "task_plan_v2" to bamValueOrNull(taskPlanV2),
  )

  public companion object {
    // A null object returns null, and each missing key leaves its property null. For
    // mcp_tool_list, readList hands each element to readObject, which builds it with
    // CommonMcp::fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskScheduledTask? = json?.let {
      ScheduledTaskScheduledTask(
        scheduledTaskId = readString(json.fields["scheduled_task_id"]),
        scheduledTaskName = readString(json.fields["scheduled_task_name"]),
        trigger = readString(json.fields["trigger"]),
        status = ScheduledTaskScheduledTaskStatus.fromJson(json.fields["status"]),
        taskType = readInt64(json.fields["task_type"]),
        mcpToolList = readList(json.fields["mcp_tool_list"]) { value -> readObject(value, CommonMcp::fromJson) },
        expertAgentConfig = readObject(json.fields["expert_agent_config"], ExpertAgentExpertAgentConfig::fromJson),
        taskPlan = readString(json.fields["task_plan"]),
        description = readString(json.fields["description"]),
        dailyExecutedAt = readString(json.fields["daily_executed_at"]),
        taskPlanV2 = readString(json.fields["task_plan_v2"]),
      )
    }
  }
}
