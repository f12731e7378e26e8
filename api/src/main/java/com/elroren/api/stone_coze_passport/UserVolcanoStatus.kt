/*
 * Maps the Volcano binding status codes 0, 1 and 2 to constants, where 0 is a real state, NotBind,
 * not an absent value.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class UserVolcanoStatus(override val wireValue: BamValue) : BamWireEnum {
  NotBind(BamValue.NumberValue(0.0)),
  Bound(BamValue.NumberValue(1.0)),
  Deleted(BamValue.NumberValue(2.0));

  companion object {
    /**
     * A code of 0 resolves to NotBind here, and only codes with no matching wire text come back as
     * null.
     */
    fun fromJson(value: BamValue?): UserVolcanoStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
