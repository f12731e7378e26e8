/*
 * Maps two project sort orders to numeric wire values and back. Lookup compares wire text, so a
 * null or unknown value yields null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class SearchOceanProjectOrderBy(
  override val wireValue: BamValue,
) : BamWireEnum {
  UpdateTime(BamValue.NumberValue(0.0)),
  CreateTime(BamValue.NumberValue(1.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): SearchOceanProjectOrderBy? {
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
