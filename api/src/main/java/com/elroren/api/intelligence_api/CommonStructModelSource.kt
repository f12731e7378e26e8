/*
 * Model source kinds with numeric wire codes 1 to 4; fromJson returns the entry whose wire text
 * equals the input's, such as SelfModel for code 4, or null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonStructModelSource(override val wireValue: BamValue) : BamWireEnum {
  CozeModel(BamValue.NumberValue(1.0)),
  VolcAccount(BamValue.NumberValue(2.0)),
  SelfAccount(BamValue.NumberValue(3.0)),
  SelfModel(BamValue.NumberValue(4.0));
  companion object {
    fun fromJson(value: BamValue?): CommonStructModelSource? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
