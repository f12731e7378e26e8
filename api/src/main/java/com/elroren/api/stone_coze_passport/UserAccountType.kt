/*
 * Maps the numeric account-type codes used on the wire, 1 and 2, to enum constants and back.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class UserAccountType(override val wireValue: BamValue) : BamWireEnum {
  CozeAccount(BamValue.NumberValue(1.0)),
  VolcanoAccount(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Compares wire text rather than BamValue objects, so a value matching no entry gives null,
     * not an exception.
     */
    fun fromJson(value: BamValue?): UserAccountType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
