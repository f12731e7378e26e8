/*
 * Holds the reply to a leads-form schema lookup: a numeric code, a message and a data payload,
 * each converted to and from a BamValue object. fromJson reads the three keys separately and
 * passes the data object to PublicApiGetBuildLeadsFormSchemaResponseData.fromJson, which in turn
 * parses the steps.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiGetBuildLeadsFormSchemaResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val data: PublicApiGetBuildLeadsFormSchemaResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message), "data" to bamValueOrNull(data))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetBuildLeadsFormSchemaResponse? {
      if (json == null) return null
      // Each field is read on its own, so a response without data still keeps its code and
      // message.
      return PublicApiGetBuildLeadsFormSchemaResponse(code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]), data = readObject(json.fields["data"]) { value ->
          PublicApiGetBuildLeadsFormSchemaResponseData.fromJson(value)
          })
    }
  }
}
