/*
 * Maps four search sort orders to wire numbers 0 through 3, with UpdateTime and CreateTime
 * matching SearchOceanProjectOrderBy. fromJson returns null for null or unmatched input.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class SearchOrderBy(
  override val wireValue: BamValue,
) : BamWireEnum {
  UpdateTime(BamValue.NumberValue(0.0)),
  CreateTime(BamValue.NumberValue(1.0)),
  PublishTime(BamValue.NumberValue(2.0)),
  OpenTime(BamValue.NumberValue(3.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): SearchOrderBy? {
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
