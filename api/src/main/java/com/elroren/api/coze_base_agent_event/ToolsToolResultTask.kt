/*
 * Converts a tool's task result between a BAM JSON object and a data class of six nullable
 * strings. These are the task and child session ids, status, result, output file and error. toJson
 * and fromJson use identical snake_case keys, so a key edited in only one method stops that field
 * from reading back.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ToolsToolResultTask(
  val taskId: String? = null,
  val childSessionId: String? = null,
  val status: String? = null,
  val result: String? = null,
  val outputFile: String? = null,
  val error: String? = null,
) : BamJsonSerializable {
  /**
   * Every field is written as a string value, status included, with no check against a fixed set
   * of statuses.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "task_id" to taskId.bamValueOrNull(),
    "child_session_id" to childSessionId.bamValueOrNull(),
    "status" to status.bamValueOrNull(),
    "result" to result.bamValueOrNull(),
    "output_file" to outputFile.bamValueOrNull(),
    "error" to error.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ToolsToolResultTask? {
      // A null object short-circuits to null, and every present object yields an instance whatever
      // keys it holds.
      if (json == null) return null
      return ToolsToolResultTask(
        taskId = json.fields["task_id"].readString(),
        childSessionId = json.fields["child_session_id"].readString(),
        status = json.fields["status"].readString(),
        result = json.fields["result"].readString(),
        outputFile = json.fields["output_file"].readString(),
        error = json.fields["error"].readString(),
      )
    }
  }
}
