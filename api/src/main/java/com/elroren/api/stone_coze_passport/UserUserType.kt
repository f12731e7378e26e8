/*
 * Maps the numeric user-type codes, 1 for RootUser and 2 for BasicUser, to enum constants.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class UserUserType(override val wireValue: BamValue) : BamWireEnum {
  RootUser(BamValue.NumberValue(1.0)),
  BasicUser(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Finds the first entry whose wire text equals the input's, so an unmatched or unknown code
     * returns null.
     */
    fun fromJson(value: BamValue?): UserUserType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
