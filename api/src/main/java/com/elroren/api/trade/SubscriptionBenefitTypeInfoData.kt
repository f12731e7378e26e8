/*
 * Holds a map from CommonBenefitType to BenefitCommonCounter and converts it to and from Bam JSON.
 * JSON object keys are text, so toJson turns each type's wire value into key text, and fromJson
 * rebuilds the type from that text.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.getWireText

data class SubscriptionBenefitTypeInfoData(
  val benefitTypeInfos: Map<CommonBenefitType, BenefitCommonCounter>? = null,
) : BamJsonSerializable {
  /**
   * If getWireText renders a wire value as "3.0", the key is written as "3", which fromJson parses
   * back to the number 3.0.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    // Whole-number keys are written without a trailing ".0".
    "benefit_type_infos" to bamMap(benefitTypeInfos) { key -> getWireText(key.wireValue).removeSuffix(".0") },
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionBenefitTypeInfoData? {
      if (json == null) return null
      // Each map value is a nested object decoded through readObject with
      // BenefitCommonCounter.fromJson.
      return SubscriptionBenefitTypeInfoData(
        benefitTypeInfos = com.elroren.api.readMap(
          json.fields["benefit_type_infos"],
          // Map keys arrive as strings: try the numeric wire value first, then the string one.
          { raw ->
            raw.toDoubleOrNull()?.let { CommonBenefitType.fromJson(BamValue.NumberValue(it)) }
              ?: CommonBenefitType.fromJson(BamValue.StringValue(raw))
          },
          { v -> com.elroren.api.readObject(v) { BenefitCommonCounter.fromJson(it) } },
        ),
      )
    }
  }
}
