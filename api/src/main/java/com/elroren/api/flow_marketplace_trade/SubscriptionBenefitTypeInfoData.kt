/*
 * Holds lists of benefit type infos grouped by CommonBenefitType and converts them to and from a
 * BamValue object. Because map keys travel as text, writing turns each enum into text and reading
 * parses that text back into the enum.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.getWireText
import com.elroren.api.readList
import com.elroren.api.readMap
import com.elroren.api.readObject

data class SubscriptionBenefitTypeInfoData(val benefitTypeInfos: Map<CommonBenefitType, List<SubscriptionBenefitTypeInfo>>? = null) : BamJsonSerializable {
  /**
   * Each key is the wire text of the enum's wireValue with a trailing ".0" removed, so wire text
   * "3.0" becomes the key "3".
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("benefit_type_infos" to bamMap(benefitTypeInfos) { enumValue -> getWireText(enumValue.wireValue).removeSuffix(".0") })
  companion object {
    // A key that parses as a number, such as "3", is first looked up as NumberValue(3.0). The key
    // is looked up as a StringValue only when it is not numeric or that lookup gives null. Each
    // value is read as a list of objects decoded by SubscriptionBenefitTypeInfo.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionBenefitTypeInfoData? = if (json == null) null else SubscriptionBenefitTypeInfoData(benefitTypeInfos = readMap(json.fields["benefit_type_infos"], { key -> key.toDoubleOrNull()?.let { CommonBenefitType.fromJson(BamValue.NumberValue(it))?.let { typed -> return@readMap typed } }; CommonBenefitType.fromJson(BamValue.StringValue(key)) }) { value -> readList(value) { element -> readObject(element) { entry -> SubscriptionBenefitTypeInfo.fromJson(entry) } } })
  }
}
