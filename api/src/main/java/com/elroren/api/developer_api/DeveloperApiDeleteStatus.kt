/*
 * Maps the two deletion outcomes to numeric wire values, 0 for success and 1 for failure.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 删除状态 */
enum class DeveloperApiDeleteStatus(override val wireValue: BamValue) : BamWireEnum {
  SUCCESS(BamValue.NumberValue(0.0)),
  FAIL(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): DeveloperApiDeleteStatus? {
      val wireText = value?.getWireText()
      // Entries are matched by wire text, so a value whose text matches neither entry yields null.
      return DeveloperApiDeleteStatus.entries.firstOrNull { it.wireValue.getWireText() == wireText }
    }
  }
}
