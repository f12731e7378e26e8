/*
 * Defines three trigger kinds with Unknown at zero, and maps a wire value back to its kind by
 * comparing wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotTaskCommonBotTaskTriggerType(
  public override val wireValue: BamValue
) : BamWireEnum {
  Unknown(NumberValue(0.0)),
  Time(NumberValue(1.0)),
  Event(NumberValue(2.0)),
  ;

  public companion object {
    /**
     * Input 2.0 yields Event; a value matching no entry's text yields null rather than Unknown.
     */
    public fun fromJson(value: BamValue?): BotTaskCommonBotTaskTriggerType? = entries.firstOrNull {
      it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
