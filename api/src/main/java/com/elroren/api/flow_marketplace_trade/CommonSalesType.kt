/*
 * Maps sales categories to numeric wire codes, with Unknown at 0 and three known types.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSalesType(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Personal(BamValue.NumberValue(1.0)),
  Enterprise(BamValue.NumberValue(2.0)),
  NonEnterprise(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Unknown is only returned for an input matching code 0. Null or an unlisted code returns null
     * instead.
     */
    fun fromJson(value: BamValue?): CommonSalesType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
