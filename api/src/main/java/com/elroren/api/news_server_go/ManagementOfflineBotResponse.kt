/*
 * Holds the reply to taking a bot offline, an id plus a numeric code and a message, and maps it to
 * and from a BamValue object. Like the other responses, code is stored as a Double.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ManagementOfflineBotResponse(
  val id: String? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "id" to id.bamValueOrNull(),
      "code" to code.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ManagementOfflineBotResponse? {
      // Null input returns null; otherwise each field is read by its own key.
      json ?: return null
      return ManagementOfflineBotResponse(
        id = json.fields["id"].readString(),
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
