/*
 * Publish state as a numeric wire code, 1 for Published and 2 for Unpublished; fromJson reverses
 * it, yielding null on an unknown value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonStructPublishStatus(override val wireValue: BamValue) : BamWireEnum {
  Published(BamValue.NumberValue(1.0)),
  Unpublished(BamValue.NumberValue(2.0));
  companion object {
    fun fromJson(value: BamValue?): CommonStructPublishStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
