/*
 * Models a response with an optional nested data object, a numeric code and a message, and
 * converts it to and from a BamValue object. toJson writes the three keys, and fromJson reads them
 * back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 读取用户配置的福利信息
 */
public data class BenefitConfPublicCommReadConfBenefitResponse(
  val data: BenefitConfPublicCommReadConfBenefitData? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BenefitConfPublicCommReadConfBenefitResponse? {
      // A null object yields a null response, not an instance whose fields are all null.
      if (json == null) return null
      return BenefitConfPublicCommReadConfBenefitResponse(
          data = readObject(json.fields["data"]) {
              value -> BenefitConfPublicCommReadConfBenefitData.fromJson(value)
          },
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
      )
    }
  }
}
