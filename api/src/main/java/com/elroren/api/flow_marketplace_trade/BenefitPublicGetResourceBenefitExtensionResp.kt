/*
 * Maps the resource benefit extension response to and from a BamValue object: a numeric code, a
 * message and a nested data object. fromJson returns null for null input. Otherwise it reads each
 * key and passes the data object to BenefitGetResourceBenefitExtensionData.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BenefitPublicGetResourceBenefitExtensionResp(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: BenefitGetResourceBenefitExtensionData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetResourceBenefitExtensionResp? {
      if (json == null) return null
      return BenefitPublicGetResourceBenefitExtensionResp(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        `data` = readObject(json.fields["data"]) {
            // The nested fields are decoded by the data type's own fromJson, so changes to those
            // keys belong there, not in this class.
            BenefitGetResourceBenefitExtensionData.fromJson(it)
          }
      )
    }
  }
}
