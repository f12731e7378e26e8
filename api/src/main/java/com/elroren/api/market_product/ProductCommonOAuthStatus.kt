package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Whether an OAuth credential is configured, carried on the wire as a number.
 */
public enum class ProductCommonOAuthStatus(override val wireValue: BamValue) : BamWireEnum {
  Configured(BamValue.NumberValue(1.0)),
  Unconfigured(BamValue.NumberValue(2.0));

  public companion object {
    public fun fromJson(value: BamValue?): ProductCommonOAuthStatus? {
      // The codes are 1 and 2, with nothing at 0. A zero or unknown code returns null, not either
      // status.
      val wireText = value?.let { getWireText(it) }
      return entries.firstOrNull { getWireText(it.wireValue) == wireText }
    }
  }
}
