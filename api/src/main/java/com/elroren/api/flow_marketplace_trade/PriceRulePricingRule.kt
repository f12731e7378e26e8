/*
 * Holds one pricing rule of the marketplace trade API and converts it to and from a BamValue
 * object. toJson and fromJson map each property to the same snake_case key, so renaming a key on
 * only one side breaks the round trip. The minimum and maximum counts are kept as strings and pass
 * through the int64 helpers in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PriceRulePricingRule(
    /** 定价方式类型 */
    val rule: CommonAmountType? = null,
    /** 折扣计算方式 */
    val calculationType: CommonDiscountCalculationType? = null,
    /** 单位折扣率 */
    val discount: Double? = null,
    /** 最低消费数量 int64 */
    val minimum: String? = null,
    /** 最高消费数量 int64 */
    val maximum: String? = null,
    /** 单位价格 */
    val unitPrice: MarketplaceCommonPrice? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "rule" to bamValueOrNull(rule),
      "calculation_type" to bamValueOrNull(calculationType),
      "discount" to bamValueOrNull(discount),
      "minimum" to bamInt64NumberOrNull(minimum),
      "maximum" to bamInt64NumberOrNull(maximum),
      "unit_price" to bamValueOrNull(unitPrice),
  )

  companion object {
    // Returns null only for a null object. Otherwise each field is read on its own, and the two
    // enum fields and the nested unit price are handed to their own fromJson.
    fun fromJson(json: BamValue.ObjectValue?): PriceRulePricingRule? {
      if (json == null) {
        return null
      }
      return PriceRulePricingRule(
          rule = CommonAmountType.fromJson(json.fields["rule"]),
          calculationType = CommonDiscountCalculationType.fromJson(json.fields["calculation_type"]),
          discount = readDouble(json.fields["discount"]),
          minimum = readInt64(json.fields["minimum"]),
          maximum = readInt64(json.fields["maximum"]),
          unitPrice = readObject(json.fields["unit_price"]) { MarketplaceCommonPrice.fromJson(it) },
      )
    }
  }
}
