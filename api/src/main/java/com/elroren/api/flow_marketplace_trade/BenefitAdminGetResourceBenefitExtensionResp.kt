/*
 * Carries the response to the resource benefit extension lookup: a numeric code, a message and an
 * optional nested data object. fromJson and toJson map these to the code, message and data keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitAdminGetResourceBenefitExtensionResp(
  /**
   * 返回码
   */
  val code: Double? = null,
  /**
   * 错误信息
   */
  val message: String? = null,
  val data: BenefitGetResourceBenefitExtensionData? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitAdminGetResourceBenefitExtensionResp? {
      json ?: return null
      return BenefitAdminGetResourceBenefitExtensionResp(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) {
          BenefitGetResourceBenefitExtensionData.fromJson(it)
        },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
    "data" to data.bamValueOrNull(),
  )
}
