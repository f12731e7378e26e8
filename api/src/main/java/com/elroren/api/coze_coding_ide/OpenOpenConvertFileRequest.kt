/*
 * Describes a convert-file request made of the project, the source file URL and the wanted target
 * type, written to and read from a BAM object with snake_case keys. The target type is decoded
 * through OpenTargetFileType.fromJson rather than read as a plain string.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenOpenConvertFileRequest(
  val projectId: String? = null,
  val fileUrl: String? = null,
  val targetFileType: OpenTargetFileType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to projectId.bamValueOrNull(),
    "file_url" to fileUrl.bamValueOrNull(),
    "target_file_type" to targetFileType.bamValueOrNull(),
  )

  companion object {
    // A null json gives null, and a target_file_type whose wire text matches no enum entry leaves
    // targetFileType null.
    fun fromJson(json: BamValue.ObjectValue?): OpenOpenConvertFileRequest? = json?.let {
      OpenOpenConvertFileRequest(
        projectId = it.fields["project_id"].readString(),
        fileUrl = it.fields["file_url"].readString(),
        targetFileType = OpenTargetFileType.fromJson(it.fields["target_file_type"]),
      )
    }
  }
}
