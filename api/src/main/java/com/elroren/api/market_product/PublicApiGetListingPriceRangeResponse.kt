/*
 * Wraps a listing price range reply as a numeric code, a message and a nested range, and converts
 * it to and from a Bam object tree. toJson and fromJson use the same three keys, so renaming a key
 * on one side alone breaks the round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetListingPriceRangeResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiListingPriceRange? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue =
      bamObject(
          "code" to code.bamValueOrNull(),
          "message" to message.bamValueOrNull(),
          "data" to data.bamValueOrNull()
      )

  companion object {
    fun fromJson(json: ObjectValue?): PublicApiGetListingPriceRangeResponse? {
      // A null object yields null rather than an instance whose fields are all null.
      if (json == null) return null
      return PublicApiGetListingPriceRangeResponse(
          json.fields["code"].readDouble(),
          json.fields["message"].readString(),
          json.fields["data"].readObject { value -> PublicApiListingPriceRange.fromJson(value) }
      )
    }
  }
}
