/*
 * Wraps the reply to a resource billing detail request as a numeric code, a message and a
 * BenefitGetResourceBillingData payload, mapped to and from a BamValue object under matching keys.
 */
package com.elroren.api.trade

data class BenefitPublicGetResourceBillingDetailResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: BenefitGetResourceBillingData? = null
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
  "code" to com.elroren.api.bamValueOrNull(this.code),
  "message" to com.elroren.api.bamValueOrNull(this.message),
  "data" to com.elroren.api.bamValueOrNull(this.data)
  )
  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): BenefitPublicGetResourceBillingDetailResponse? {
      if (json == null) return null
      // The nested data object is parsed by passing its field to readObject with
      // BenefitGetResourceBillingData.fromJson as the reader, while code is read as a Double.
      return BenefitPublicGetResourceBillingDetailResponse(
        code = com.elroren.api.readDouble(json.fields["code"]),
        message = com.elroren.api.readString(json.fields["message"]),
        data = com.elroren.api.readObject(json.fields["data"]) { BenefitGetResourceBillingData.fromJson(it) }
      )
    }
  }
}
