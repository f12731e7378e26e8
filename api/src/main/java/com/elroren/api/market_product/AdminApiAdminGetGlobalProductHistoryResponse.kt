/*
 * Wraps the global product history reply as a code, a message and an
 * AdminApiGlobalProductHistoryData payload. Each is converted to and from a BamValue object under
 * the keys code, message and data. The nested payload is parsed by handing the "data" value
 * through readObject to AdminApiGlobalProductHistoryData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiAdminGetGlobalProductHistoryResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: AdminApiGlobalProductHistoryData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(`data`)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminGetGlobalProductHistoryResponse? {
      // A null object yields a null response rather than one with every field null.
      val input = json ?: return null
      return AdminApiAdminGetGlobalProductHistoryResponse(
        code = readDouble(input.fields["code"]),
        message = readString(input.fields["message"]),
        `data` = readObject(input.fields["data"]) { value ->
          AdminApiGlobalProductHistoryData.fromJson(value)
        },
      )
    }
  }
}
