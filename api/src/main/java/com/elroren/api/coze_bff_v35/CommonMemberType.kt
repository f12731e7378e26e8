/*
 * Defines the two member types, User sent as number 1 and Agent as number 2, and reads an incoming
 * value back into one by matching wire text.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberType(override val wireValue: BamValue) : BamWireEnum {
  User(BamValue.NumberValue(1.0)),
  Agent(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): CommonMemberType? {
      val wireText = value?.let { getWireText(it) }
      return entries.firstOrNull { getWireText(it.wireValue) == wireText }
    }
  }
}
