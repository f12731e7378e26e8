/*
 * Maps the deactivate-global-product response between a BamValue object and a data class of code,
 * message and data. fromJson reads the three keys one by one and passes the nested "data" value
 * through readObject to AdminApiAdminDeactivateGlobalProductData.fromJson. toJson writes the same
 * three keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminApiAdminDeactivateGlobalProductResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: AdminApiAdminDeactivateGlobalProductData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(`data`)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminDeactivateGlobalProductResponse? {
      // A null object yields a null response instead of an empty one.
      val input = json ?: return null
      return AdminApiAdminDeactivateGlobalProductResponse(
        code = readDouble(input.fields["code"]),
        message = readString(input.fields["message"]),
        `data` = readObject(input.fields["data"]) { value ->
          AdminApiAdminDeactivateGlobalProductData.fromJson(value)
        },
      )
    }
  }
}
