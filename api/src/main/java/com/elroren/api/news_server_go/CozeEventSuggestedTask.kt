/*
 * Describes a suggested task with four optional strings: task type, title, notice and input data.
 * toJson writes them under snake_case keys such as "task_type" and "input_data", and fromJson
 * reads the same keys back, so renaming a key means changing both places.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeEventSuggestedTask(
  val taskType: String? = null,
  val title: String? = null,
  val notice: String? = null,
  val inputData: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "task_type" to bamValueOrNull(taskType),
      "title" to bamValueOrNull(title),
      "notice" to bamValueOrNull(notice),
      "input_data" to bamValueOrNull(inputData),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeEventSuggestedTask? {
      // Null input returns null instead of an empty task.
      if (json == null) return null
      return CozeEventSuggestedTask(
        taskType = readString(json.fields["task_type"]),
        title = readString(json.fields["title"]),
        notice = readString(json.fields["notice"]),
        inputData = readString(json.fields["input_data"]),
      )
    }
  }
}
