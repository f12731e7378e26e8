/*
 * Models the reply to a batch unlisting call, with an optional numeric code, message and data
 * block. toJson emits all three keys via bamValueOrNull. fromJson reads them back and passes the
 * data object to AdminApiBatchUnListingProductData.fromJson, whose payload is an untyped map.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 批量下架商品 */
data class AdminApiBatchUnListingProductResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiBatchUnListingProductData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(this.code),
    "message" to bamValueOrNull(this.message),
    "data" to bamValueOrNull(this.data)
  )

  companion object {
    // A null object gives null. Otherwise a response is built, and each of its fields takes
    // whatever the read helpers return when a key is missing.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiBatchUnListingProductResponse? {
      if (json == null) return null
      return AdminApiBatchUnListingProductResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { v -> AdminApiBatchUnListingProductData.fromJson(v) }
      )
    }
  }
}
