/*
 * Lists reference types by wire number, and only Chat, number 1, is defined.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 引用类型。1:引用单条消息
  */
enum class CommonReferenceType(override val wireValue: BamValue) : BamWireEnum {
  Chat(BamValue.NumberValue(1.0));

  internal companion object {
    /**
     * A value whose wire text does not match Chat's gives null.
     */
    fun fromJson(value: BamValue?): CommonReferenceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
