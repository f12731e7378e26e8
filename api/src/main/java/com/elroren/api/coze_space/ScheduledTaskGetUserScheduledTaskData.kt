/*
 * Holds the list of scheduled tasks returned for a user under the key "scheduled_tasks". fromJson
 * walks the list with readList and turns each element into a task through readObject and
 * ScheduledTaskScheduledTask.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ScheduledTaskGetUserScheduledTaskData(
  val scheduledTasks: List<ScheduledTaskScheduledTask>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "scheduled_tasks" to bamValueOrNull(scheduledTasks),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskGetUserScheduledTaskData? {
      if (json == null) return null
      return ScheduledTaskGetUserScheduledTaskData(
        scheduledTasks = readList(json.fields["scheduled_tasks"]) {
          // Inside this block, it refers to readObject's argument and shadows readList's element
          // of the same name.
          readObject(it) {
            ScheduledTaskScheduledTask.fromJson(it)
          }
        },
      )
    }
  }
}
