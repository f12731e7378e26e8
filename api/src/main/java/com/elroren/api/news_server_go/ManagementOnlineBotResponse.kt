/*
 * Holds the reply to bringing a bot online, a numeric code and a message, and converts it to and
 * from a BamValue object. Unlike the offline reply, it has no id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ManagementOnlineBotResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to code.bamValueOrNull(),
      "message" to message.bamValueOrNull(),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ManagementOnlineBotResponse? {
      // Null input returns null instead of a response.
      json ?: return null
      return ManagementOnlineBotResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
