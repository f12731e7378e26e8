/*
 * Converts the product manage list response between a BamValue object and Kotlin. toJson writes
 * code, message and data under fixed keys, and fromJson reads them back, handing the nested data
 * object to PublicApiGetProductManageListData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiGetProductManageListResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: PublicApiGetProductManageListData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(`data`),
      )

  public companion object {
    // A null object yields null. Each field is looked up by the same key that toJson writes, so
    // renaming a key means changing both sides.
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductManageListResponse? {
      if (json == null) return null
      return PublicApiGetProductManageListResponse(
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
          `data` = readObject(json.fields["data"]) { PublicApiGetProductManageListData.fromJson(it) },
          )
    }
  }
}
