/*
 * Defines the three conversation operations with their numeric wire values and finds an operation
 * from an incoming wire value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 操作类型：1置顶,2取消置顶，3删除会话
 */
enum class SessionConversationOperateType(
  override val wireValue: BamValue
) : BamWireEnum {
  Pin(BamValue.NumberValue(1.0)),
  Unpin(BamValue.NumberValue(2.0)),
  Delete(BamValue.NumberValue(3.0));

  companion object {
    fun fromJson(value: BamValue?): SessionConversationOperateType? {
      val needle = value?.let(::getWireText)
      // Entries are matched on getWireText output, not on BamValue equality, and no match gives
      // null.
      return entries.firstOrNull { getWireText(it.wireValue) == needle }
    }
  }
}
