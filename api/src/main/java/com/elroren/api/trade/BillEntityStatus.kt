/*
 * Maps the numeric wire codes 1 and 2 to entity status constants.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BillEntityStatus(public override val wireValue: BamValue) : BamWireEnum {
  ACTIVE(BamValue.NumberValue(1.0)),
  INACTIVE(BamValue.NumberValue(2.0)),
  ;

  public companion object {
    /**
     * Compares wireText values, so an unmatched value yields null.
     */
    public fun fromJson(value: BamValue?): BillEntityStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
