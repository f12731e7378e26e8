/*
 * Maps verification status codes, carried as BamValue numbers, to enum entries found by wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonVerifyStatus(override val wireValue: BamValue) : BamWireEnum {
  Pending(BamValue.NumberValue(1.0)),
  Succeed(BamValue.NumberValue(2.0)),
  Failed(BamValue.NumberValue(3.0)),
  /**
   * Each code is its ordinal plus one, e.g. InProgress has ordinal 3 and code 4.
   */
  InProgress(BamValue.NumberValue(4.0));

  companion object {
    fun fromJson(value: BamValue?): ProductCommonVerifyStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }

  }
}
