/*
 * Carries the parameters of an export request, which are a source uri, a task id and an export
 * type, and serializes them to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ExpertAgentExportPPTAgentFileRequest(
  public val sourceUri: String? = null,
  public val taskId: String? = null,
  public val exportType: ExpertAgentExportFileType? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "source_uri" to bamValueOrNull(sourceUri),
    "task_id" to bamValueOrNull(taskId),
    "export_type" to bamValueOrNull(exportType),
  )

  public companion object {
    // A null json returns null. Strings go through readString, but export_type is handed to
    // ExpertAgentExportFileType.fromJson as the raw field value, not an unwrapped object.
    public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentExportPPTAgentFileRequest? {
      if (json == null) return null
      return ExpertAgentExportPPTAgentFileRequest(
        sourceUri = readString(json.fields["source_uri"]),
        taskId = readString(json.fields["task_id"]),
        exportType = ExpertAgentExportFileType.fromJson(json.fields["export_type"]),
      )
    }
  }
}
