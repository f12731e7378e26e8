/*
 * Defines the task modes, where zero marks Unknown and one marks Webhook, and decodes a wire value
 * back to its mode.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotTaskCommonBotTaskMode(
  public override val wireValue: BamValue
) : BamWireEnum {
  Unknown(NumberValue(0.0)),
  Webhook(NumberValue(1.0)),
  ;

  public companion object {
    /**
     * The first entry whose wire text equals the input's wins; unmatched input gives null.
     */
    public fun fromJson(value: BamValue?): BotTaskCommonBotTaskMode? = entries.firstOrNull {
      it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
