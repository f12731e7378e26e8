/*
 * Defines the two member levels, Owner sent as number 1 and Member as number 10, and reads an
 * incoming value back into one of them.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberLevel(override val wireValue: BamValue) : BamWireEnum {
  Owner(BamValue.NumberValue(1.0)),
  Member(BamValue.NumberValue(10.0));

  companion object {
    fun fromJson(value: BamValue?): CommonMemberLevel? {
      val wireText = value?.let { getWireText(it) }
      // The input and each entry are compared by their getWireText text, not as BamValue objects;
      // if no entry matches, the result is null.
      return entries.firstOrNull { getWireText(it.wireValue) == wireText }
    }
  }
}
