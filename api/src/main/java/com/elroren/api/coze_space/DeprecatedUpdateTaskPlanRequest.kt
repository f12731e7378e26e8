/*
 * Holds the task id, action id and plan string for a task plan update, mapping each one to its
 * snake_case key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeprecatedUpdateTaskPlanRequest(
  public val taskId: String? = null,
  public val actionId: String? = null,
  public val taskPlan: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "task_id" to bamValueOrNull(taskId),
      "action_id" to bamValueOrNull(actionId),
      "task_plan" to bamValueOrNull(taskPlan),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeprecatedUpdateTaskPlanRequest? {
      if (json == null) return null
      // All three arguments are strings passed by position, so the read order task_id, action_id,
      // task_plan must match the constructor. Otherwise values land in the wrong fields with no
      // compile error.
      return DeprecatedUpdateTaskPlanRequest(
        readString(json.fields["task_id"]),
        readString(json.fields["action_id"]),
        readString(json.fields["task_plan"]),
      )
    }
  }
}
