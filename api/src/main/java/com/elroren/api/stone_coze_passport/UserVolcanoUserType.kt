/*
 * Maps Volcano user-type codes to constants, using the same 1 and 2 as UserUserType plus 0 for an
 * unbound user.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class UserVolcanoUserType(override val wireValue: BamValue) : BamWireEnum {
  VolcanoUserTypeUnbound(BamValue.NumberValue(0.0)),
  VolcanoUserTypeRootUser(BamValue.NumberValue(1.0)),
  VolcanoUserTypeBasicUser(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Lookup is by wire text, so 0 resolves to VolcanoUserTypeUnbound, and a code with no matching
     * entry returns null.
     */
    fun fromJson(value: BamValue?): UserVolcanoUserType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
