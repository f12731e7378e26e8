/*
 * Names the one sortable field and its numeric wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiAPIListOrderBy(
  public override val wireValue: BamValue,
) : BamWireEnum {
  CreateTime(BamValue.NumberValue(1.0)),
  ;

  public companion object {
    /**
     * Matches on wire text, so a value that matches no entry gives null.
     */
    public fun fromJson(value: BamValue?): DeveloperApiAPIListOrderBy? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
