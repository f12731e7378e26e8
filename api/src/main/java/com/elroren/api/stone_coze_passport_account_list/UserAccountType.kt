/*
 * Maps account types to their numeric wire codes and back.
 */
package com.elroren.api.stone_coze_passport_account_list

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class UserAccountType(override val wireValue: BamValue) : BamWireEnum {
  CozeAccount(BamValue.NumberValue(1.0)),
  VolcanoAccount(BamValue.NumberValue(2.0));
  
  companion object {
    /**
     * Compares the wire text of both sides rather than the BamValue objects themselves; input
     * matching no entry returns null.
     */
    fun fromJson(value: BamValue?): UserAccountType? {
        val wireCode = value?.getWireText()
      return entries.firstOrNull { it.wireValue.getWireText() == wireCode }
    }
  }
}
