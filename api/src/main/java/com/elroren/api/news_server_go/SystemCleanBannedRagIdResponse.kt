/*
 * Converts a clean-banned-RAG-ID reply to and from a BamValue object. toJson and fromJson use the
 * same capitalised "Code" and "Message" keys, so renaming a key means changing both methods.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** * 删除Banned RAG ID响应 */
data class SystemCleanBannedRagIdResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Code" to bamValueOrNull(code),
    "Message" to bamValueOrNull(message),
  )

  companion object {
    // A null object gives null rather than an empty response, and code is read as a Double.
    fun fromJson(json: BamValue.ObjectValue?): SystemCleanBannedRagIdResponse? {
      if (json == null) return null
      return SystemCleanBannedRagIdResponse(
        code = readDouble(json.fields["Code"]),
        message = readString(json.fields["Message"]),
      )
    }
  }
}
