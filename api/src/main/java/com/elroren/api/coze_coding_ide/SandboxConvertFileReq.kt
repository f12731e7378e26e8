/*
 * Describes a request to convert a sandbox file in a project to a target file type, and maps it to
 * and from BAM JSON. The two strings use readString. target_file_type is given as its raw field
 * value to SandboxTargetFileType.fromJson, not unwrapped through readObject.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SandboxConvertFileReq(
  public val filePath: String? = null,
  public val projectId: String? = null,
  public val targetFileType: SandboxTargetFileType? = null,
) : BamJsonSerializable {
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): SandboxConvertFileReq? {
      if (json == null) return null
      return SandboxConvertFileReq(readString(json.fields["file_path"]),
          readString(json.fields["project_id"]),
          SandboxTargetFileType.fromJson(json.fields["target_file_type"]))
    }
  }

  /**
   * targetFileType goes through the same bamValueOrNull helper as the strings.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "file_path" to bamValueOrNull(filePath),
      "project_id" to bamValueOrNull(projectId),
      "target_file_type" to bamValueOrNull(targetFileType),
  )
}
