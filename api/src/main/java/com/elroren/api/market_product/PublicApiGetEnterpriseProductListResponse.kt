/*
 * Holds the reply to the enterprise product-list call, made of a code, a message and a nested data
 * payload, and converts it to and from a BAM JSON object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetEnterpriseProductListResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: PublicApiGetEnterpriseProductListData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // Null input gives null. The data field goes through readObject, so
    // PublicApiGetEnterpriseProductListData.fromJson receives the nested object value rather than
    // the raw field.
    fun fromJson(json: BamValue.ObjectValue?): PublicApiGetEnterpriseProductListResponse? =
      if (json == null) null else PublicApiGetEnterpriseProductListResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { PublicApiGetEnterpriseProductListData.Companion.fromJson(it) },
      )
  }
}
