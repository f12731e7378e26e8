/*
 * Models the reply to listing product industry categories: an optional numeric code, a message and
 * a nested data object holding the categories, under the keys code, message and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiListProductIndustryCategoriesResponse(val code: Double? = null, val message: String? = null, val `data`: AdminApiListProductIndustryCategoriesData? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(this.code),
  "message" to bamValueOrNull(this.message),
  "data" to bamValueOrNull(this.data)
  )

  companion object {
    // A null object yields null; otherwise each field is read independently from its own key.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiListProductIndustryCategoriesResponse? =
        json?.let {
            AdminApiListProductIndustryCategoriesResponse(
                code = readDouble(it.fields["code"]),
  message = readString(it.fields["message"]),
  `data` = readObject(it.fields["data"]) { AdminApiListProductIndustryCategoriesData.fromJson(it) }
            )
        }
  }
}
