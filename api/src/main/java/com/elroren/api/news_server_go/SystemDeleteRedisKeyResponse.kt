/*
 * Converts a delete-Redis-key reply to and from a BamValue object, pairing the code and message
 * properties with the capitalised "Code" and "Message" keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** * 删除Redis Key响应 */
data class SystemDeleteRedisKeyResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Code" to bamValueOrNull(code),
    "Message" to bamValueOrNull(message),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SystemDeleteRedisKeyResponse? {
      // A null input yields a null response, not one with default fields.
      if (json == null) return null
      return SystemDeleteRedisKeyResponse(
        code = readDouble(json.fields["Code"]),
        message = readString(json.fields["Message"]),
      )
    }
  }
}
