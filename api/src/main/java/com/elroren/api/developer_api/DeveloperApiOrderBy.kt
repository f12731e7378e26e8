/*
 * Lists the sort orders by create time, update time, publish time and hot, with wire numbers 0 to
 * 3. fromJson maps an incoming value back by comparing wire text and yields null when nothing
 * matches.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiOrderBy(override val wireValue: BamValue) : BamWireEnum {
  CreateTime(BamValue.NumberValue(0.0)),
  UpdateTime(BamValue.NumberValue(1.0)),
  PublishTime(BamValue.NumberValue(2.0)),
  Hot(BamValue.NumberValue(3.0));

  companion object {
    fun fromJson(value: BamValue?): DeveloperApiOrderBy? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
