/*
 * Names whether a card is official or custom, with 1 and 2 as their wire numbers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeveloperApiCardCategory(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Official(wireValue = BamValue.NumberValue(value = 1.0)),
  Custom(wireValue = BamValue.NumberValue(value = 2.0));

  public companion object {
    /**
     * Looks up the entry whose wire text equals the incoming value's; a NumberValue of 2.0 yields
     * Custom, and anything unmatched yields null.
     */
    public fun fromJson(value: BamValue?): DeveloperApiCardCategory? = entries.firstOrNull {
        entry -> entry.wireValue.wireText == value?.wireText
    }
  }
}
