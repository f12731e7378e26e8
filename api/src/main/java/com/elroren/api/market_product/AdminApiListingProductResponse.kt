/*
 * Wraps a listing-product reply as code, message and data. Each one is converted to and from a
 * BamValue object under the same three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiListingProductResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: AdminApiListingProductData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
    "data" to `data`.bamValueOrNull(),
  )

  public companion object {
    // Code is read as a Double, so a numeric code comes back as a Double even if it was sent as a
    // whole number. The nested data value goes through readObject to
    // AdminApiListingProductData.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiListingProductResponse? {
      if (json == null) return null
      return AdminApiListingProductResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        `data` = readObject(json.fields["data"]) { AdminApiListingProductData.fromJson(it) },
      )
    }
  }
}
