/*
 * Holds one page of task examples together with a total count, and converts it to and from a
 * BamValue object. toJson and fromJson use the same two snake_case keys, so a written value can be
 * read back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class TaskGetTaskExampleListData(
  val taskExamples: List<TaskTaskExample>? = null,
  val total: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "task_examples" to bamValueOrNull(taskExamples),
    "total" to bamValueOrNull(total),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleListData? {
      if (json == null) return null

      // Each list item is read as an object and passed to TaskTaskExample.fromJson, and total
      // stays a Double.
      return TaskGetTaskExampleListData(
        taskExamples = json.fields["task_examples"].readList { item -> item.readObject { TaskTaskExample.fromJson(it) } },
        total = json.fields["total"].readDouble(),
      )
    }
  }
}
