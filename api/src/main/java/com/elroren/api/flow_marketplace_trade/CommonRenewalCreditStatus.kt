/*
 * Maps renewal credit states to numeric wire codes, with Unknown at 0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonRenewalCreditStatus(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Pending(BamValue.NumberValue(1.0)),
  Credited(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Scans the entries in order for a matching wireText. A null input gives null rather than
     * Unknown.
     */
    fun fromJson(value: BamValue?): CommonRenewalCreditStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
