/*
 * Enumerates bill refund states, with numeric wire values starting at 1.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillRefundStatus(override val wireValue: BamValue) : BamWireEnum {
  Pending(BamValue.NumberValue(1.0)),
  Success(BamValue.NumberValue(2.0));
  companion object {
    /**
     * The lookup compares wire text, and input that matches no entry gives null.
     */
    fun fromJson(value: BamValue?): BillRefundStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
