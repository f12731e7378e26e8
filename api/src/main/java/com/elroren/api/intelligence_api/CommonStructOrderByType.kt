/*
 * Sort direction sent as a number, Asc as 1 and Desc as 2; fromJson maps a value back by wire
 * text, giving null for anything else.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonStructOrderByType(override val wireValue: BamValue) : BamWireEnum {
  Asc(BamValue.NumberValue(1.0)),
  Desc(BamValue.NumberValue(2.0));
  companion object {
    fun fromJson(value: BamValue?): CommonStructOrderByType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
