/*
 * Maps offline and online to the wire numbers 0 and 1. fromJson picks the entry whose wire text
 * equals the input's, or null if none matches.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiOnlineStatus(override val wireValue: BamValue) : BamWireEnum {
  OFFLINE(BamValue.NumberValue(0.0)),
  ONLINE(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): DeveloperApiOnlineStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
