/*
 * Maps how a resource may be used to numeric wire codes: unlimited, forbidden or quota-bound.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonResourceUsageStrategy(override val wireValue: BamValue) : BamWireEnum {
  UnLimit(BamValue.NumberValue(1.0)),
  Forbidden(BamValue.NumberValue(2.0)),
  ByQuota(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Returns the entry with matching wireText. A null or unrecognised input gives null, so
     * callers must pick their own default.
     */
    fun fromJson(value: BamValue?): CommonResourceUsageStrategy? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
