/*
 * Holds the default and maximum purchase amounts for a benefit, a flag for whether buying extra is
 * supported, and a user level. fromJson reads these from snake_case keys, and toJson writes them
 * back under the same keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class BenefitBasicBenefitMetaInfo(
  /**
   * 默认购买权益
   */
  val defaultAmount: Double? = null,
  /**
   * 最大购买权益
   */
  val maxAmount: Double? = null,
  /**
   * 是否支持购买余量
   */
  val isSupportExtend: Boolean? = null,
  /**
   * 用户等级
   */
  val userLevel: CommonUserLevel? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitBasicBenefitMetaInfo? {
      json ?: return null
      // Amounts are read as Double and the flag as Boolean, while CommonUserLevel.fromJson parses
      // userLevel from the raw field value.
      return BenefitBasicBenefitMetaInfo(
        defaultAmount = readDouble(json.fields["default_amount"]),
        maxAmount = readDouble(json.fields["max_amount"]),
        isSupportExtend = readBoolean(json.fields["is_support_extend"]),
        userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "default_amount" to defaultAmount.bamValueOrNull(),
    "max_amount" to maxAmount.bamValueOrNull(),
    "is_support_extend" to isSupportExtend.bamValueOrNull(),
    "user_level" to userLevel.bamValueOrNull(),
  )
}
