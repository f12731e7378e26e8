/*
 * Carries an upload's content type and raw bytes, mapped to a BamValue object whose keys are
 * Content-Type, spelled like the HTTP header, and body.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * Because body is a ByteArray, the generated equals and hashCode compare it by identity, not by
 * content.
 */
data class SandboxUploadProjectFileReq(
  val contentType: String? = null,
  val body: ByteArray? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Content-Type" to bamValueOrNull(contentType),
    "body" to bamValueOrNull(body),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SandboxUploadProjectFileReq? {
      // Null input yields null.
      if (json == null) return null
      return SandboxUploadProjectFileReq(
        contentType = readString(json.fields["Content-Type"]),
        body = readBinary(json.fields["body"]),
      )
    }
  }
}
