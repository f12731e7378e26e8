/*
 * Lists the three share operations, each tied to a numeric wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class DeveloperApiShareOperation(override val wireValue: BamValue) : BamWireEnum {
  Open(BamValue.NumberValue(1.0)),
  Close(BamValue.NumberValue(2.0)),
  GetLink(BamValue.NumberValue(3.0));

  public companion object {
    /**
     * Compares the getWireText of both sides, so NumberValue(3.0) yields GetLink. Text that
     * matches no entry gives null.
     */
    public fun fromJson(value: BamValue?): DeveloperApiShareOperation? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
