/*
 * Lists four card display layouts, numbered 1 to 4 on the wire in declaration order.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeveloperApiCardDisplayType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Basic(wireValue = BamValue.NumberValue(value = 1.0)),
  List(wireValue = BamValue.NumberValue(value = 2.0)),
  Custom(wireValue = BamValue.NumberValue(value = 3.0)),
  Slide(wireValue = BamValue.NumberValue(value = 4.0));

  public companion object {
    /**
     * Scans the entries in declaration order and returns the first whose wire text matches, so a
     * NumberValue of 4.0 gives Slide and 5.0 gives null.
     */
    public fun fromJson(value: BamValue?): DeveloperApiCardDisplayType? = entries.firstOrNull {
        entry -> entry.wireValue.wireText == value?.wireText
    }
  }
}
