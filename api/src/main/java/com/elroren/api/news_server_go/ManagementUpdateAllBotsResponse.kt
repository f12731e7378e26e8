/*
 * Carries the reply to an update of all bots as an optional numeric code and message, and converts
 * it to and from a BamValue object keyed "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ManagementUpdateAllBotsResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(this.code),
    "message" to bamValueOrNull(this.message),
  )

  companion object {
    // A null object yields null, not an empty response; otherwise each key is read on its own.
    fun fromJson(json: BamValue.ObjectValue?): ManagementUpdateAllBotsResponse? {
      if (json == null) {
        return null
      }
      return ManagementUpdateAllBotsResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
