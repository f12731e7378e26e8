/*
 * Carries the reply to a single bot update, made of an optional id, numeric code and message, and
 * converts it to and from a BamValue object keyed id, code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ManagementUpdateBotResponse(
  val id: String? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(this.id),
    "code" to bamValueOrNull(this.code),
    "message" to bamValueOrNull(this.message),
  )

  companion object {
    // Returns null for a null object; otherwise each of the three fields is read from its own key.
    fun fromJson(json: BamValue.ObjectValue?): ManagementUpdateBotResponse? {
      if (json == null) {
        return null
      }
      return ManagementUpdateBotResponse(
        id = readString(json.fields["id"]),
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
