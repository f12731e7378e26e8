/*
 * Holds the arguments for updating a file (a path, raw content bytes, claw id, file URI and
 * project id) and maps them to snake_case keys of a BamValue object and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileUpdateFileRequest(
  val filePath: String? = null,
  val fileContent: ByteArray? = null,
  val clawId: String? = null,
  val fileUri: String? = null,
  val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * The project id uses the int64 helpers on both write and read, unlike the other string fields,
   * so keep the two sides paired if its type changes.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("file_path" to bamValueOrNull(this.filePath), "file_content" to bamValueOrNull(this.fileContent), "claw_id" to bamValueOrNull(this.clawId), "file_uri" to bamValueOrNull(this.fileUri), "project_id" to bamInt64NumberOrNull(this.projectId))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileUpdateFileRequest? {
      if (json == null) return null
      return FileUpdateFileRequest(filePath = readString(json.fields["file_path"]), fileContent = readBinary(json.fields["file_content"]), clawId = readString(json.fields["claw_id"]), fileUri = readString(json.fields["file_uri"]), projectId = readInt64(json.fields["project_id"]))
    }
  }
}
