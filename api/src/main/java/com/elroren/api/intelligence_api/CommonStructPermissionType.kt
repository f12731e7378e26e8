/*
 * Permission levels NoDetail, Detail and Operate carry wire codes 1, 2 and 3; fromJson compares
 * wire text and returns null when none match.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonStructPermissionType(override val wireValue: BamValue) : BamWireEnum {
  NoDetail(BamValue.NumberValue(1.0)),
  Detail(BamValue.NumberValue(2.0)),
  Operate(BamValue.NumberValue(3.0));
  companion object {
    fun fromJson(value: BamValue?): CommonStructPermissionType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
