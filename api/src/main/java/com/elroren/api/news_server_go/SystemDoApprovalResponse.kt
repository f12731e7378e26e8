/*
 * Converts an approval reply to and from a BamValue object through the capitalised "Code" and
 * "Message" keys, unlike the snake_case keys used by the request classes.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** * 执行审核响应 */
data class SystemDoApprovalResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Code" to bamValueOrNull(code),
    "Message" to bamValueOrNull(message),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SystemDoApprovalResponse? {
      // A null input returns null instead of a response with both fields unset.
      if (json == null) return null
      return SystemDoApprovalResponse(
        code = readDouble(json.fields["Code"]),
        message = readString(json.fields["Message"]),
      )
    }
  }
}
