/*
 * Wraps the one task returned when fetching a single scheduled task. It is written and read under
 * the camelCase key "taskInfo", and toJson and fromJson must spell that key alike for a round trip
 * to work.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ScheduledTaskGetSingleScheduledTaskData(
  val taskInfo: ScheduledTaskScheduledTask? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "taskInfo" to bamValueOrNull(taskInfo),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskGetSingleScheduledTaskData? {
      // A null object gives null rather than an instance whose taskInfo is null.
      if (json == null) return null
      return ScheduledTaskGetSingleScheduledTaskData(
        taskInfo = readObject(json.fields["taskInfo"]) {
          ScheduledTaskScheduledTask.fromJson(it)
        },
      )
    }
  }
}
