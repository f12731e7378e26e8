/*
 * Models the body of a PPT export call, the file content plus an export type, and converts it to
 * and from a BamValue object keyed file_content and export_type.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceContentExportPPTRequest(
    val fileContent: String? = null,
    val exportType: ResourceExportPPTType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "file_content" to bamValueOrNull(fileContent),
        "export_type" to bamValueOrNull(exportType),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceContentExportPPTRequest? {
      if (json == null) return null
      return ResourceContentExportPPTRequest(
          fileContent = readString(json.fields["file_content"]),
          exportType = ResourceExportPPTType.fromJson(json.fields["export_type"]),
      )
    }
  }
}
