/*
 * Names a single task example by its ID and converts that request to and from a BamValue object
 * under the task_example_id key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskGetTaskExampleRequest(
  val taskExampleId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "task_example_id" to bamValueOrNull(taskExampleId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleRequest? {
      // Only a null object gives null. An object without task_example_id still gives a request.
      if (json == null) return null

      return TaskGetTaskExampleRequest(
        taskExampleId = json.fields["task_example_id"].readString(),
      )
    }
  }
}
