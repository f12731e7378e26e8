/*
 * Defines whether a chat is sent with or without history as wire values zero and one, and decodes
 * such a value back to its entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotTaskCommonChatType(
  public override val wireValue: BamValue
) : BamWireEnum {
  NoHistory(NumberValue(0.0)),
  NeedHistory(NumberValue(1.0)),
  ;

  public companion object {
    /**
     * Unmatched wire text returns null, not NoHistory.
     */
    public fun fromJson(value: BamValue?): BotTaskCommonChatType? = entries.firstOrNull {
      it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
