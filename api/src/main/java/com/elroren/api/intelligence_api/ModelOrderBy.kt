/*
 * Lists the known model orderings, each tied to a numeric wire value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ModelOrderBy(
  wireValue: BamValue,
) : BamWireEnum {
  Recommend(BamValue.NumberValue(1.0)),
  ;

  override val wireValue: BamValue = wireValue

  public companion object {
    /**
     * Compares the getWireText of each entry with that of the input and returns the first match,
     * or null when none is equal.
     */
    public fun fromJson(value: BamValue?): ModelOrderBy? =
      entries.firstOrNull { getWireText(it.wireValue) == value?.let { json -> getWireText(json) } }
  }
}
