/*
 * Maps the three meeting states to the numeric wire values 1, 2 and 3, and maps a JSON value back
 * to a state.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 听会图谱状态
 */
enum class ListenMeetingStatus(override val wireValue: BamValue) : BamWireEnum {
  Recording(BamValue.NumberValue(1.0)),
  Paused(BamValue.NumberValue(2.0)),
  Closed(BamValue.NumberValue(3.0));

  /**
   * Matching compares the wire text of both sides, not the BamValue objects; an unmatched value
   * gives null through firstOrNull.
   */
  companion object {
    /**
     * 从 JSON 值解析。当服务端返回未知的枚举值时返回 `null`。
     */
    fun fromJson(value: BamValue?): ListenMeetingStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
