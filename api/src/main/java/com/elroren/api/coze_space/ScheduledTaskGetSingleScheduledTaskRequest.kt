/*
 * Carries the id of the scheduled task to fetch under the snake_case key "scheduled_task_id".
 * toJson passes a null id to bamValueOrNull unchanged, and fromJson reads it back with readString.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ScheduledTaskGetSingleScheduledTaskRequest(
  val scheduledTaskId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "scheduled_task_id" to bamValueOrNull(scheduledTaskId),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskGetSingleScheduledTaskRequest? {
      // Returning null here lets callers tell a missing object apart from one that has no id.
      if (json == null) return null
      return ScheduledTaskGetSingleScheduledTaskRequest(
        scheduledTaskId = readString(json.fields["scheduled_task_id"]),
      )
    }
  }
}
