/*
 * Wraps a code, a message and an optional CustomizeCustomizeInfo payload, and serializes all three
 * under lowercase keys. Decoding hands the payload to the nested class's own fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CustomizeGetCustomizeInfoResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: CustomizeCustomizeInfo? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
    "data" to `data`.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CustomizeGetCustomizeInfoResponse? {
      if (json == null) return null
      // The "data" object goes through readObject to CustomizeCustomizeInfo.fromJson, so that
      // class's capitalized key rule applies inside this response.
      return CustomizeGetCustomizeInfoResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        `data` = json.fields["data"].readObject { CustomizeCustomizeInfo.fromJson(it) },
      )
    }
  }
}
