/*
 * Wraps the reply to a user benefit query as a code, a message and a BenefitUserBenefitData
 * payload, converted to and from a BamValue object under the keys code, message and data.
 */
package com.elroren.api.trade

data class BenefitPublicGetUserBenefitResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: BenefitUserBenefitData? = null
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
  "code" to com.elroren.api.bamValueOrNull(this.code),
  "message" to com.elroren.api.bamValueOrNull(this.message),
  "data" to com.elroren.api.bamValueOrNull(this.data)
  )
  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): BenefitPublicGetUserBenefitResponse? {
      // A null object yields a null response rather than one whose three fields are all null.
      if (json == null) return null
      return BenefitPublicGetUserBenefitResponse(
        code = com.elroren.api.readDouble(json.fields["code"]),
        message = com.elroren.api.readString(json.fields["message"]),
        data = com.elroren.api.readObject(json.fields["data"]) { BenefitUserBenefitData.fromJson(it) }
      )
    }
  }
}
