/*
 * Holds the result of activating a user benefit, a numeric code and a message, and converts it to
 * and from a BamValue object under the keys code and message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 
 *
 * @property code 错误码 
 * @property message 错误信息 
 */
data class BenefitPublicMActivateUserBenefitResp(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )
  
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitPublicMActivateUserBenefitResp? {
      if (json == null) return null
      // The message is read from the key message, not msg as in the listing response, so the two
      // response types do not parse each other's JSON.
      return BenefitPublicMActivateUserBenefitResp(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
