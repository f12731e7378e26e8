/*
 * Names the scenes in which bill credit is used, each bound to a numeric wire value.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillCreditUsageScene(override val wireValue: BamValue) : BamWireEnum {
  CreditUsageSceneUnknown(BamValue.NumberValue(0.0)),
  CreditUsageSceneAgentBuilder(BamValue.NumberValue(1.0)),
  CreditUsageSceneAgentRun(BamValue.NumberValue(2.0)),
  CreditUsageSceneLowCode(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Compares wireText, so NumberValue(3.0) yields CreditUsageSceneLowCode and an unmatched value
     * yields null.
     */
    fun fromJson(value: BamValue?): BillCreditUsageScene? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
