/*
 * Holds an upload result, namely the stored SandboxFile plus a numeric code and message, converted
 * to and from a BamValue object. The nested file is parsed by SandboxFile.fromJson, and code is
 * read as a Double rather than an integer.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxUploadProjectFileResp(
  val file: SandboxFile? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "file" to bamValueOrNull(file),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SandboxUploadProjectFileResp? {
      // Null input yields null, not an empty response.
      if (json == null) return null
      return SandboxUploadProjectFileResp(
        file = readObject(json.fields["file"]) { SandboxFile.fromJson(it) },
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
