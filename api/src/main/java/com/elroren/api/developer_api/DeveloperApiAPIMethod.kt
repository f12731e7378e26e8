/*
 * Maps the five HTTP methods to the numeric wire codes 1 through 5.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiAPIMethod(
  public override val wireValue: BamValue,
) : BamWireEnum {
  GET(BamValue.NumberValue(1.0)),
  POST(BamValue.NumberValue(2.0)),
  PUT(BamValue.NumberValue(3.0)),
  DELETE(BamValue.NumberValue(4.0)),
  PATCH(BamValue.NumberValue(5.0)),
  ;

  public companion object {
    /**
     * Picks the entry whose wire text equals that of the given value, or null when none does.
     */
    public fun fromJson(value: BamValue?): DeveloperApiAPIMethod? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
