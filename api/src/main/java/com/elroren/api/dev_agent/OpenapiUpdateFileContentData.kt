/*
 * Carries the result of a file content update, a success flag and a task id, to and from a JSON
 * object.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OpenapiUpdateFileContentData(
  val success: Boolean? = null,
  val taskId: String? = null,
) : BamJsonSerializable {
  /**
   * The property taskId is written as task_id and fromJson reads that same key, so renaming one
   * side alone breaks round trips.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "success" to bamValueOrNull(success),
    "task_id" to bamValueOrNull(taskId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiUpdateFileContentData? {
      if (json == null) return null
      return OpenapiUpdateFileContentData(
        success = readBoolean(json.fields["success"]),
        taskId = readString(json.fields["task_id"]),
      )
    }
  }
}
