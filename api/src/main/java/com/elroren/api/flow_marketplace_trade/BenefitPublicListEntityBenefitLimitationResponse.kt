/*
 * Holds the reply to the entity benefit limitation listing, with a numeric error code, a message
 * and a nested payload, and maps it to and from a BamValue object under the keys code, msg and
 * data.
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
 *
 * @property code 错误码 
 * @property msg 错误信息 
 * @property data 返回数据 
 */
data class BenefitPublicListEntityBenefitLimitationResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: BenefitBenefitLimitationData? = null,
) : BamJsonSerializable {
  
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )
  
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitPublicListEntityBenefitLimitationResponse? {
      if (json == null) return null
      // readObject passes the nested value to BenefitBenefitLimitationData.fromJson, which parses
      // the payload.
      return BenefitPublicListEntityBenefitLimitationResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { value ->
          BenefitBenefitLimitationData.fromJson(value)
        },
      )
    }
  }
}
