/*
 * Enumerates credit usage scenes as numeric wire values. fromJson matches an incoming value to an
 * entry by comparing wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillCreditUsageScene(override val wireValue: BamValue) : BamWireEnum {
  CreditUsageSceneUnknown(BamValue.NumberValue(0.0)),
  CreditUsageSceneAgentBuilder(BamValue.NumberValue(1.0)),
  CreditUsageSceneAgentRun(BamValue.NumberValue(2.0)),
  CreditUsageSceneLowCode(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Input that matches no entry gives null.
     */
    fun fromJson(value: BamValue?): BillCreditUsageScene? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
