/*
 * Maps user roles to numeric wire values and back, matching incoming values by their wire text.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class PublicApiUserRole(
  public override val wireValue: BamValue,
) : BamWireEnum {
  SuperManager(wireValue = BamValue.NumberValue(1.0)),
  Default(wireValue = BamValue.NumberValue(2.0)),
  Anonymous(wireValue = BamValue.NumberValue(3.0)),
  ;

  public companion object {
    /**
     * Compares the getWireText of each entry's value with that of the input. For example, an input
     * whose text equals that of NumberValue(2.0) selects Default, and if no entry matches the
     * result is null.
     */
    public fun fromJson(`value`: BamValue?): PublicApiUserRole? =
        PublicApiUserRole.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
