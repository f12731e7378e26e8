/*
 * Defines two sort orders, NAME and INSERTEDAT, each tied to a numeric wire value.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseIdeSortBy(override val wireValue: BamValue) : BamWireEnum {
  NAME(BamValue.NumberValue(1.0)),
  INSERTEDAT(BamValue.NumberValue(2.0)),
  ;

  companion object {

    /**
     * Compares the getWireText of the input with that of each entry, so NumberValue(2.0) yields
     * INSERTEDAT; no match yields null.
     */
    fun fromJson(value: BamValue?): DatabaseIdeSortBy? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }

  }
}
