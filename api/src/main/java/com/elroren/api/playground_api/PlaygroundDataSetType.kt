/*
 * Lists the data set formats with the number each is sent as, and finds the entry that matches a
 * received value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundDataSetType(override val wireValue: BamValue) : BamWireEnum {
  Text(BamValue.NumberValue(0.0)),
  Table(BamValue.NumberValue(1.0)),
  Image(BamValue.NumberValue(2.0)),
  VolcanoStructured(BamValue.NumberValue(4.0)),
  VolcanoUnstructured(BamValue.NumberValue(5.0)),
  ThirdPartyStructured(BamValue.NumberValue(7.0)),
  ThirdPartyUnstructured(BamValue.NumberValue(8.0)),
  ;

  companion object {
    /**
     * Compares the wire text, not the BamValue objects, and returns the first entry that matches
     * or null when none does.
     */
    fun fromJson(value: BamValue?): PlaygroundDataSetType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
