/*
 * Resource kinds, each with a distinct numeric wire code from 1 to 8. fromJson scans entries in
 * order for one whose wire text equals the input's, so a value matching code 5 yields UI;
 * unmatched input yields null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonStructResourceType(override val wireValue: BamValue) : BamWireEnum {
  Plugin(BamValue.NumberValue(1.0)),
  Workflow(BamValue.NumberValue(2.0)),
  Imageflow(BamValue.NumberValue(3.0)),
  Knowledge(BamValue.NumberValue(4.0)),
  UI(BamValue.NumberValue(5.0)),
  Prompt(BamValue.NumberValue(6.0)),
  Database(BamValue.NumberValue(7.0)),
  Variable(BamValue.NumberValue(8.0));
  companion object {
    fun fromJson(value: BamValue?): CommonStructResourceType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
