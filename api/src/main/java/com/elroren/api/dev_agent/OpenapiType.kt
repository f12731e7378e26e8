/*
 * Lists the query, pause, terminate and resume operation types with their wire strings. fromJson
 * picks the first entry whose wire text equals the input's, or null when none does.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiType(override val wireValue: BamValue) : BamWireEnum {
  Query(BamValue.StringValue("query")),
  Pause(BamValue.StringValue("pause")),
  Terminate(BamValue.StringValue("terminate")),
  Resume(BamValue.StringValue("resume")),
  ;

  companion object {
    fun fromJson(value: BamValue?): OpenapiType? =
      OpenapiType.entries.firstOrNull { getWireText(it.wireValue) == value?.let { item -> getWireText(item) } }
  }
}
